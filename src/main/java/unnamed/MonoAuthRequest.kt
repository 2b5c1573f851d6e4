package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Request of authMono: the Mono Connect code and the auth type.
 */
data class MonoAuthRequest(
    @SerializedName("code")
    val code: String?,
    @SerializedName("type")
    val type: Int
)
