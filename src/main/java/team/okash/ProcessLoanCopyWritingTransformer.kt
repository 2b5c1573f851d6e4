/*
 * Returns the loan-process copywriting response exactly as received, so the caller sees every text
 * field as sent.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.ProcessLoanCopyWritingRsp

object ProcessLoanCopyWritingTransformer : (OkashResponse<ProcessLoanCopyWritingRsp>) -> OkashResponse<ProcessLoanCopyWritingRsp> {
    override fun invoke(it: OkashResponse<ProcessLoanCopyWritingRsp>): OkashResponse<ProcessLoanCopyWritingRsp> {
        return it
    }
}
