/*
 * Returns the OPay account response unchanged, so callers get the very instance passed in.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.OpayAccountRsp

object QueryOpayAccountTransformer : (OkashResponse<OpayAccountRsp>) -> OkashResponse<OpayAccountRsp> {
    override fun invoke(it: OkashResponse<OpayAccountRsp>): OkashResponse<OpayAccountRsp> {
        return it
    }
}
