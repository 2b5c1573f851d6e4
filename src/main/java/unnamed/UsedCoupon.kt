package unnamed

import com.google.gson.annotations.SerializedName

/**
 * UsedCoupon
 *
 * @property couponValue 优惠券金额
 * @property header 标题
 * @property noted 备注
 * @property downText 底部文案
 */
data class UsedCoupon(
    @SerializedName("symbol")
    val symbol: Int = -1,
    @SerializedName("couponValue")
    val couponValue: String = "",
    @SerializedName("header")
    val header: String = "",
    @SerializedName("noted")
    val noted: String = "",
    @SerializedName("downText")
    val downText: String = ""
)
