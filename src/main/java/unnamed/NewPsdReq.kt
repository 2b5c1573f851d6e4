/*
 * Carries a mobile number and a new password as a request body, and compares and hashes on both
 * fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class NewPsdReq(
    @SerializedName("mobile") val mobile: String,
    @SerializedName("newPassword") val newPassword: String

) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NewPsdReq) {
            return false
        }
        val j = other
        if (this.mobile != j.mobile) {
            return false
        }
        if (this.newPassword != j.newPassword) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return (this.mobile.hashCode() * 31) + this.newPassword.hashCode()
    }

    override fun toString(): String {
        // The password is replaced with *** so printing this object never shows it, even though
        // equals and hashCode still use the real value.
        return (("NewPsdReq(mobile=" + this.mobile) + ", newPassword=***") + ")"
    }
}
