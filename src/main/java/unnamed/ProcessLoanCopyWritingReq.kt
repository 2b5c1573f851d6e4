/*
 * Gson request body carrying one applyId, which has no default and must be given.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ProcessLoanCopyWritingReq(
    @SerializedName("applyId")
    var applyId: String
)
