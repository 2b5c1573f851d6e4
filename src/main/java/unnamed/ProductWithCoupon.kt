/*
 * Groups an amount range, as two numbers plus display text, with product and recommendation lists,
 * mapped from JSON by Gson.
 */
package unnamed

import com.google.gson.annotations.SerializedName

import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp

/**
 * Only amountCoupon is nullable, so a response may carry no default coupon.
 */
data class ProductWithCoupon(
    @SerializedName("oriLeft")
    val oriLeft: Double,
    @SerializedName("oriRight")
    val oriRight: Double,
    @SerializedName("amountRangeText")
    val amountRangeText: String,
    @SerializedName("products")
    val products: List<MultiProduct>,
    @SerializedName("recommends")
    val recommends: List<MultiProduct>,
    //产品推荐的默认优惠券
    @SerializedName("amountCoupon")
    val amountCoupon: MineCouponsItemRsp?
)
