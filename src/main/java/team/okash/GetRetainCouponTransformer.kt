/*
 * Passes the retain-coupon response through unchanged, returning the same instance it was given.
 */
package team.okash

import team.opay.easemoni.api.bean.RetainCouponRsp

import unnamed.OkashResponse

object GetRetainCouponTransformer : (OkashResponse<RetainCouponRsp>) -> OkashResponse<RetainCouponRsp> {
    override fun invoke(it: OkashResponse<RetainCouponRsp>): OkashResponse<RetainCouponRsp> {
        return it
    }
}
