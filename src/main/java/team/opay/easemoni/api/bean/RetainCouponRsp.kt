/*
 * Serializable response data for a retention coupon, mapped from JSON by Gson using the keys in
 * each SerializedName; showed is the only mutable field.
 */
package team.opay.easemoni.api.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class RetainCouponRsp(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("couponName")
    val couponName: String = "",
    @SerializedName("couponValue")
    val couponValue: String = "",
    @SerializedName("countdownThreshold")
    val countdownThreshold: Long = 48,
    @SerializedName("expireTime")
    val expireTime: Long = -1,
    @SerializedName("showed")
    var showed: Boolean = false
) : Serializable
