/*
 * Returns the given OkashResponse of ApplyRsp as is, with input and output types kept identical.
 */
package team.okash

import unnamed.ApplyRsp
import unnamed.OkashResponse
import unnamed.Transformer

object AirtimeApplyTransformer : Transformer<OkashResponse<ApplyRsp>, OkashResponse<ApplyRsp>> {
     override fun invoke(p1: OkashResponse<ApplyRsp>): OkashResponse<ApplyRsp> {
         return p1
     }

}
