/*
 * Gson-mapped coupon details, with every field a nullable String. Because every parameter has a
 * default, Kotlin generates a no-argument constructor, so a missing key stays an empty string.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MarketingCouponRsp(
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("body")
    val body: String? = "",
    @SerializedName("couponValue")
    val couponValue: String? = "",
    @SerializedName("unsignedCouponValue")
    val unsignedCouponValue: String? = "",
    @SerializedName("couponType")
    val couponType: String? = "",
    @SerializedName("amountType")
    val amountType: String? = "",
)
