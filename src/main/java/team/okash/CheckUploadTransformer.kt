/*
 * Passes an OkashResponse of CheckUploadRsp straight through: invoke returns its argument without
 * touching it.
 */
package team.okash

import unnamed.CheckUploadRsp
import unnamed.OkashResponse
import unnamed.Transformer

object CheckUploadTransformer : Transformer<OkashResponse<CheckUploadRsp>, OkashResponse<CheckUploadRsp>> {
    override fun invoke(p1: OkashResponse<CheckUploadRsp>): OkashResponse<CheckUploadRsp> {
       return p1
    }

}
