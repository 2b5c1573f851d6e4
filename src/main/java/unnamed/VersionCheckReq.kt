package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Request of checkStarterVersion.
 */
data class VersionCheckReq(
    @SerializedName("token")
    val token: String?
)
