/*
 * Request body carrying a type and an applyId, both required strings.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DeclinedLoanActivitiesReq(
    @SerializedName("type")
    var type: String,
    @SerializedName("applyId")
    var applyId: String
)
