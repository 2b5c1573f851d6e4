/*
 * Returns the loan-history response exactly as received, with no entries filtered or reordered.
 */
package team.okash

import unnamed.LoanHistoryRsp
import unnamed.OkashResponse

object LoanHistoryTransformer : (OkashResponse<LoanHistoryRsp>) -> OkashResponse<LoanHistoryRsp> {
    override fun invoke(it: OkashResponse<LoanHistoryRsp>): OkashResponse<LoanHistoryRsp> {
        return it
    }
}
