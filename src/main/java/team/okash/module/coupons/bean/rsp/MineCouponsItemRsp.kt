/*
 * Holds one coupon from a JSON response, each key bound by Gson's SerializedName to a mutable
 * property. Every value is kept as text, amounts, percentages and dates included, so any number
 * parsing happens wherever these are read. Each property has a default: empty text, or false for
 * the two flags. amountType is the only nullable one.
 */
package team.okash.module.coupons.bean.rsp

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * isOpen and isCheck have no SerializedName, so Gson matches them by field name. Serializable
 * holds because every property is a String, nullable String or Boolean.
 */
data class MineCouponsItemRsp(
        @SerializedName("id")
        var id: String = "",
        //优惠券id
        @SerializedName("name")
        var name: String = "",
        //优惠券名称
        @SerializedName("rules")
        var rules: String = "",
        //使用规则
        @SerializedName("couponStatus")
        var couponStatus: String = "",
        //优惠券状态
        @SerializedName("validBegin")
        var validBegin: String = "",
        //有效期开始时间
        @SerializedName("validEnd")
        var validEnd: String = "",
        //有效期截止时间
        @SerializedName("newValidEnd")
        var newValidEnd: String = "",
        @SerializedName("category")
        var category: String = "",
        //优惠卷类型
        @SerializedName("couponType")
        var couponType: String = "",
        @SerializedName("amount")
        var amount: String = "",
        //减免金额
        @SerializedName("channel")
        var channel: String = "",
        //来源
        @SerializedName("amountType")
        var amountType: String? = "",
        @SerializedName("percentType")
        var percentType: String = "",
        //抵扣类型
        @SerializedName("percentValue")
        var percentValue: String = "",
        @SerializedName("couponText")
        var couponText: String = "",
        var isOpen: Boolean = false,
        var isCheck: Boolean = false,
        @SerializedName("theoreticalAmount")
        var theoreticalAmount: String = "",
        //利息理论减免金额
        @SerializedName("freeInterestDays")
        var freeInterestDays: String = "",
        //免息天数
        @SerializedName("defaultCouponName")
        var defaultCouponName: String = ""
        //系统优惠券名称
) : Serializable
