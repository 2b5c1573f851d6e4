/*
 * Returns the given OkashResponse of ApplyRsp as is; input and output share one type.
 */
package team.okash

import unnamed.ApplyRsp
import unnamed.OkashResponse
import unnamed.Transformer

object FirstLoanApplyTransformer : Transformer<OkashResponse<ApplyRsp>, OkashResponse<ApplyRsp>> {
    override fun invoke(p1: OkashResponse<ApplyRsp>): OkashResponse<ApplyRsp> {
        return p1
    }

}
