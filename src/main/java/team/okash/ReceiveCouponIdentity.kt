/*
 * Supplies an identity transformer for OkashResponse<Any> values under the UReceiveCouponRsp
 * alias, returning each input unchanged.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse

internal typealias UReceiveCouponRsp = OkashResponse<Any>

internal object ReceiveCouponIdentity : Transformer<UReceiveCouponRsp, UReceiveCouponRsp> {
    override fun invoke(it: UReceiveCouponRsp): UReceiveCouponRsp{ return it }
}
