/*
 * Holds the mobile number, password and invite code of a registration request as a value with Gson
 * field names.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class RegisterRequest(
    @SerializedName("mobile") val mobile: String,
    @SerializedName("password") val password: String,
    @SerializedName("inviteCode") val inviteCode: String
) {

    /**
     * All three fields, including the password, must match for two requests to be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is RegisterRequest) {
            return false
        }
        val l = other as RegisterRequest?

        if (mobile != l!!.mobile) {
            return false
        }
        if (password != l.password) {
            return false
        }
        return if (inviteCode != l.inviteCode) {
            false
        } else true

    }

    override fun hashCode(): Int {
        var result: Int = mobile.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + inviteCode.hashCode()
        return result
    }

    /**
     * The string form prints a fixed mask instead of the password, while the mobile number and
     * invite code appear as given.
     */
    override fun toString(): String {
        return "RegisterReq(mobile=$mobile, password=***, inviteCode=$inviteCode)"
    }


}
