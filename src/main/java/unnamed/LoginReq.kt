/*
 * Gson-mapped login credentials with an optional busParam.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LoginReq(
        @SerializedName("mobile")
        val mobile: String,
        @SerializedName("password")
        val password: String,
        @SerializedName("busParam")
        val busParam: TransReqParam?
) {
    /**
     * Replaces the data-class toString so the password prints as *** while the other fields print
     * normally.
     */
    override fun toString() = "LoginReq(mobile=$mobile, password=***, busParam=$busParam)"
}
