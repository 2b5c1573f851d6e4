package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson request body sending a mobile number, captcha type and code, and a nested BusParam under
 * matching JSON keys.
 */
data class TransOtpAuthReq(
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("captchaType")
    val captchaType: Int,
    @SerializedName("captchaCode")
    val captchaCode: String,
    @SerializedName("busParam")
    val busParam: BusParam
)
