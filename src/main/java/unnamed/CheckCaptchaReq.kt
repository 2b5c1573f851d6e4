/*
 * Gson request body sending a captcha code and type for a mobile number.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CheckCaptchaReq(
    @SerializedName("mobile") val mobile: String,
    @SerializedName("captchaType") val captchaType: Int,
    @SerializedName("captchaCode") val captchaCode: Int
)
