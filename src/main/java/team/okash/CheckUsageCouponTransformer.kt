/*
 * Returns an OkashResponse of CheckCouponsResponse, imported here under the alias
 * CheckUsageCouponRsp, unchanged from the object passed to invoke.
 */
package team.okash

import unnamed.CheckCouponsResponse as CheckUsageCouponRsp
import unnamed.OkashResponse
import unnamed.Transformer

object CheckUsageCouponTransformer : Transformer<OkashResponse<CheckUsageCouponRsp>, OkashResponse<CheckUsageCouponRsp>> {
    override fun invoke(it: OkashResponse<CheckUsageCouponRsp>): OkashResponse<CheckUsageCouponRsp> {
        return it
    }
}
