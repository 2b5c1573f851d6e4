/*
 * Carries a coupon item, which is null when none is passed.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp

data class CouponSelectEvent(
    @SerializedName("coupon") val coupon: MineCouponsItemRsp? = null
)
