/*
 * Gson response with a telephone and a message, both defaulting to empty strings.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class VerifyBVNInfoRsp (
    @SerializedName("telephone")
    val telephone: String = "",
    @SerializedName("bvnOccupiedMsg")
    var bvnOccupiedMsg: String = "",
)
