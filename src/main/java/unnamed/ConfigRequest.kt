package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Request of getSystemNotice: the config keys, comma separated.
 */
data class ConfigRequest(
    @SerializedName("keys")
    val keys: String
)
