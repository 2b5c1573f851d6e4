/*
 * Returns the same OkashResponse of BindCardRsp that invoke receives, without inspecting or
 * changing any field.
 */
package team.okash

import team.okash.bean.BindCardRsp

import unnamed.OkashResponse
import unnamed.Transformer

object BindCardTransformer : Transformer<OkashResponse<BindCardRsp>, OkashResponse<BindCardRsp>> {
    override fun invoke(p1: OkashResponse<BindCardRsp>): OkashResponse<BindCardRsp> {
      return p1
    }
}
