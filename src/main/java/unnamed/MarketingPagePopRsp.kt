package unnamed

import com.google.gson.annotations.SerializedName

/**
 * MarketingPagePopRsp
 *
 * @property bubbleMsg 气泡文案
 * @property couponUsed 是否使用优惠券；true:使用，false:未使用
 */
data class MarketingPagePopRsp(
    @SerializedName("bubbleMsg")
    var bubbleMsg: String? = "",
    @SerializedName("couponUsed")
    val couponUsed: Boolean = false
)
