/*
 * Gson-mapped captcha result with one nullable verifyed flag. Two instances are equal when both
 * flags match, including when both are null, and null hashes to 0.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class CaptchaCheckResponse {
    @SerializedName("verifyed")
    var verifyed: Boolean? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CaptchaCheckResponse) return false

        if (verifyed != other.verifyed) return false
        return true
    }

    override fun hashCode(): Int {
        return verifyed?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "CheckCaptchaRsp(verifyed=$verifyed)"
    }
}
