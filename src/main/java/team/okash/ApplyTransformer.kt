/*
 * Hands an OkashResponse of ApplyRsp straight back from invoke, with the same reference returned.
 */
package team.okash

import unnamed.ApplyRsp
import unnamed.OkashResponse
import unnamed.Transformer

object ApplyTransformer : Transformer<OkashResponse<ApplyRsp>, OkashResponse<ApplyRsp>> {
    override fun invoke(p1: OkashResponse<ApplyRsp>): OkashResponse<ApplyRsp> {
        return p1
    }

}
