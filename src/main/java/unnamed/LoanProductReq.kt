/*
 * Gson request body carrying one integer under the key "category".
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LoanProductReq(
    @SerializedName("category") var category: Int
)
