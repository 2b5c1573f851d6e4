/*
 * Wraps a coupon list response: items carries MineCouponsItemRsp entries alongside flags, a count
 * and a text.
 */
package team.okash.module.coupons.bean.rsp

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * items has no default and may be null; selectFirst defaults to null, keeping an absent value
 * apart from false.
 */
data class MineCouponsRsp(
        @SerializedName("items")
        var items: MutableList<MineCouponsItemRsp>?,
        //优惠券列表
        @SerializedName("unavailableCoupon")
        var unavailableCoupon: Boolean = false,
        //是否有不可用优惠券
        @SerializedName("totalCount")
        var totalCount: Int = 0,
        //可用个数
        @SerializedName("selectFirst")
        var selectFirst: Boolean? = null,
        //是否选择第一个优惠券
        @SerializedName("defaultText")
        var defaultText: String? = ""
) : Serializable
