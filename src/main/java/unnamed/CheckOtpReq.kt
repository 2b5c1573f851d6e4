/*
 * Request body that Gson writes with the phone number, captcha type and captcha code, compared and
 * hashed by all three values.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class CheckOtpReq(
    @SerializedName("telePhone") val telePhone: String,
    @SerializedName("captchaType") val captchaType: Int,
    @SerializedName("captchaCode") val captchaCode: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckOtpReq) return false

        if (telePhone != other.telePhone) return false
        if (captchaType != other.captchaType) return false
        if (captchaCode != other.captchaCode) return false

        return true
    }

    /**
     * Example: with type 1 and code 2, the hash is 31 * (31 * telePhone.hashCode() + 1) + 2, and
     * it wraps silently on Int overflow.
     */
    override fun hashCode(): Int {
        var result = telePhone.hashCode()
        result = 31 * result + captchaType
        result = 31 * result + captchaCode
        return result
    }

    override fun toString(): String {
        return "CheckOTPReq(telePhone=$telePhone, captchaType=$captchaType, captchaCode=$captchaCode)"
    }


}
