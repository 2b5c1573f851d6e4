/*
 * Gson response model; both fields stay null when the server omits them.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PhoneCheckRsp(
    @SerializedName("hasRegisted")
    var hasRegisted: Boolean? = null,

    @SerializedName("channel")
    var channel: String? = null
)
