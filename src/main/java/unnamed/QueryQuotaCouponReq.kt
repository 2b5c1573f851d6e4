/*
 * Request body pairing an Int category with an amount held as a string.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class QueryQuotaCouponReq(
    @SerializedName("category")
    var category: Int,
    @SerializedName("amount")
    var amount: String
)
