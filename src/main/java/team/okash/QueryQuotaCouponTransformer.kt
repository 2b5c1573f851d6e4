/*
 * Passes the quota-coupon response, typed as MineCouponsRsp, through unchanged without reading or
 * altering its coupons.
 */
package team.okash

import team.okash.module.coupons.bean.rsp.MineCouponsRsp

import unnamed.OkashResponse

object QueryQuotaCouponTransformer : (OkashResponse<MineCouponsRsp>) -> OkashResponse<MineCouponsRsp> {
    override fun invoke(it: OkashResponse<MineCouponsRsp>): OkashResponse<MineCouponsRsp> {
        return it
    }
}
