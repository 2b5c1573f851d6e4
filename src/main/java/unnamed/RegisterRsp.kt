package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Body of a registration: the new account's session token and user id.
 */
data class RegisterRsp(
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("userId")
    val userId: String? = null
)
