/*
 * Passes the coupon-query response through unchanged, returning the same instance it receives with
 * no field read.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.QueryCouponResponse

object QueryCouponTransformer : (OkashResponse<QueryCouponResponse>) -> OkashResponse<QueryCouponResponse> {
    override fun invoke(it: OkashResponse<QueryCouponResponse>): OkashResponse<QueryCouponResponse> {
        return it
    }
}
