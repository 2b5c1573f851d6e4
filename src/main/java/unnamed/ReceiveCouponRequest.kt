/*
 * Gson request body carrying a page code and a rule id, both required non-null strings.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ReceiveCouponRequest(
    @SerializedName("pageCode")
    val pageCode: String,
    @SerializedName("ruleId")
    val ruleId: String
) {
    override fun toString(): String {
        return "ReceiveCouponReq(pageCode=$pageCode, ruleId=$ruleId)"
    }
}
