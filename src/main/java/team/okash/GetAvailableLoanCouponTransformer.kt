/*
 * Passes an OkashResponse of MineCouponsRsp through invoke unchanged, returning the very reference
 * it was handed, without inspecting the payload.
 */
package team.okash

import team.okash.module.coupons.bean.rsp.MineCouponsRsp

import unnamed.OkashResponse
import unnamed.Transformer

object GetAvailableLoanCouponTransformer :
        Transformer<OkashResponse<MineCouponsRsp>, OkashResponse<MineCouponsRsp>> {
    override fun invoke(p1: OkashResponse<MineCouponsRsp>): OkashResponse<MineCouponsRsp> {
        return p1
    }

}
