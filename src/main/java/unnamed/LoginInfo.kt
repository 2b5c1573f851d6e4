/*
 * Holds a mobile and a token from JSON; isValid requires both to be non-empty.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LoginInfo(
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("token")
    val token: String
) {
    fun isValid(): Boolean = mobile.isNotEmpty() && token.isNotEmpty()
}
