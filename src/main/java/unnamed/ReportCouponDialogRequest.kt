/*
 * Request body that Gson writes with a page code and a rule id. Equality compares both fields, and
 * the hash combines them with the multiplier 31.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class ReportCouponDialogRequest(
    @SerializedName("pageCode")
    val pageCode: String,
    @SerializedName("ruleId")
    val ruleId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportCouponDialogRequest) return false

        if (pageCode != other.pageCode) return false
        if (ruleId != other.ruleId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pageCode.hashCode()
        result = 31 * result + ruleId.hashCode()
        return result
    }

    override fun toString(): String {
        return "ReportCouponDialogReq(pageCode=$pageCode, ruleId=$ruleId)"
    }
}
