/*
 * Gson request body for submitClearedInterim carrying one nullable clearedApplyId.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ClearedInterimReq(
    @SerializedName("clearedApplyId") var clearedApplyId: String? = null
)
