/*
 * Returns the given OkashResponse of MineCouponsRsp untouched, with the same input and output type
 * as its loan counterpart above.
 */
package team.okash

import team.okash.module.coupons.bean.rsp.MineCouponsRsp

import unnamed.OkashResponse
import unnamed.Transformer

object GetAvailableRepayCouponTransformer :
        Transformer<OkashResponse<MineCouponsRsp>, OkashResponse<MineCouponsRsp>> {
    override fun invoke(p1: OkashResponse<MineCouponsRsp>): OkashResponse<MineCouponsRsp> {
       return p1
    }

}
