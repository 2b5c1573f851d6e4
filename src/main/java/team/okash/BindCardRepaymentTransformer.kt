/*
 * Passes an OkashResponse of BindCardRsp through invoke untouched; the returned object is the
 * argument itself.
 */
package team.okash

import team.okash.bean.BindCardRsp

import unnamed.OkashResponse
import unnamed.Transformer

object BindCardRepaymentTransformer : Transformer<OkashResponse<BindCardRsp>, OkashResponse<BindCardRsp>> {
    override fun invoke(p1: OkashResponse<BindCardRsp>): OkashResponse<BindCardRsp> {
       return p1
    }

}
