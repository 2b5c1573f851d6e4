/*
 * Pairs a page code and a rule ID for a coupon query and compares and hashes them as a value.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class QueryCouponRequest(
    @SerializedName("pageCode") val pageCode: String,
    @SerializedName("ruleId") val ruleId: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is QueryCouponRequest) {
            return false
        }
        val l = other
        if (pageCode != l.pageCode) {
            return false
        }
        return if (ruleId != l.ruleId) {
            false
        } else true

    }

    /**
     * For example, pageCode "a" (hash 97) and ruleId "b" (hash 98) give 31 * 97 + 98 = 3105.
     */
    override fun hashCode(): Int {
        var result: Int = pageCode.hashCode()
        result = 31 * result + ruleId.hashCode()
        return result
    }

    override fun toString(): String {
        return "QueryCouponReq(pageCode=$pageCode, ruleId=$ruleId)"
    }
}
