/*
 * Returns the same OkashResponse of ApplyIDRsp that invoke receives, leaving its contents
 * untouched.
 */
package team.okash

import team.okash.bean.ApplyIDRsp

import unnamed.OkashResponse
import unnamed.Transformer

object GetApplyIDTransformer : Transformer<OkashResponse<ApplyIDRsp>, OkashResponse<ApplyIDRsp>> {
    override fun invoke(p1: OkashResponse<ApplyIDRsp>): OkashResponse<ApplyIDRsp> {
        return p1
    }

}
