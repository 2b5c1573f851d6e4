/*
 * Response carrying only an account status, which may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class OpayAccountRsp (
    @SerializedName("status")
    var status: String?
)
