/*
 * Hands back the marketing-coupon response exactly as received, with no field read or altered.
 */
package team.okash

import unnamed.MarketingCouponRsp
import unnamed.OkashResponse

object MarketingCouponTransformer : (OkashResponse<MarketingCouponRsp>) -> OkashResponse<MarketingCouponRsp> {
    override fun invoke(it: OkashResponse<MarketingCouponRsp>): OkashResponse<MarketingCouponRsp> {
        return it
    }
}
