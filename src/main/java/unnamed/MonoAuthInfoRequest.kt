package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Request of getAuthInfo for a Mono account.
 */
data class MonoAuthInfoRequest(
    @SerializedName("monoId")
    val monoId: String?
)
