/*
 * Gson-mapped request sending a nullable category code and applyId.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class EstimationSubmitReq(
    @SerializedName("category")
    var category: Int?,
    @SerializedName("applyId")
    var applyId: String?
)
