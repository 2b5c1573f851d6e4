/*
 * Mutable request body holding an apply ID, a telephone number and an integer category.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class RepaymentDetailReq(
    @SerializedName("applyId")
    var applyId: String,

    @SerializedName("telephone")
    var telephone: String,

    @SerializedName("category")
    var category: Int
)
