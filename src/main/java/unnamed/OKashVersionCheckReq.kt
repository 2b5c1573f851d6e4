package unnamed

import com.google.gson.annotations.SerializedName

/**
 * OKashVersionCheckReq
 *
 * @property token token
 */
data class OKashVersionCheckReq (
    @SerializedName("token")
    val token: String?
)
