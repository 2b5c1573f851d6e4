/*
 * Gson request body carrying an apply id and a status, both nullable and empty strings by default.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PageStatusRequest (
    @SerializedName("applyId")
    val applyId: String? = "",

    @SerializedName("status")
    val status: String? = ""
) {
    override fun toString(): String = "PageStatusReq(applyId=$applyId, status=$status)"
}
