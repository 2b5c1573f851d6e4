/*
 * Captcha request body; only dndPass has a default of 0, so mobile and captchaType must always be
 * given.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CaptchaReq (

        // 手机号
        @SerializedName("mobile")
        val mobile: String,

        // 短信用途
        @SerializedName("captchaType")
        val captchaType: Int,

        @SerializedName("dndPass")
        val dndPass: Int = 0
)
