/*
 * Hands back the withdrawal-list response exactly as given, with no filtering or reshaping.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.WithdrawalListRsp

object GetWithdrawalListTransformer : (OkashResponse<WithdrawalListRsp>) -> OkashResponse<WithdrawalListRsp> {
    override fun invoke(it: OkashResponse<WithdrawalListRsp>): OkashResponse<WithdrawalListRsp> {
        return it
    }
}
