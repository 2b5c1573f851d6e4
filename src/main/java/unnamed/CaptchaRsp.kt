/*
 * Gson response model holding a captcha prefix, its text and an Int dndPass.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CaptchaRsp(
    @SerializedName("captchaPrefix")
    var captchaPrefix: String,
    @SerializedName("text")
    var text: String,
    @SerializedName("dndPass")
    var dndPass: Int
)
