/*
 * Request body with optional, mutable applyId, telephone and category fields, each null unless
 * set.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class RepayPlanListReq(
    @SerializedName("applyId")
    var applyId: String? = null,
    @SerializedName("telephone")
    var telephone: String? = null,
    @SerializedName("category")
    var category: String? = null
)
