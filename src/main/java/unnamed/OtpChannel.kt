package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 验证码渠道信息
 */
data class ItemOtp2(
    @SerializedName("text")
    val text: String = "",
    @SerializedName("channel")
    val channel: String = "",
    @SerializedName("interval")
    val interval: Long = 0,
    @SerializedName("content")
    val content: String = ""
)
