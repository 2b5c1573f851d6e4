/*
 * Gson request body with one nullable applyId, posted by showPraisePopup.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ApplyIdReq2(
    @SerializedName("applyId") var applyId: String? = null
) {
    override fun toString(): String = "GooglePlayReviewReq(applyId=$applyId)"
}
