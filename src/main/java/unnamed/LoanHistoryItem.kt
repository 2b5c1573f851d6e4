/*
 * Gson-mapped record of one loan with its amounts, status, coupons and repayment stages, compared
 * by value over all eleven fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The implicit no-argument constructor runs the field initializers, so keys missing from the JSON
 * leave fields null and stages at 0.
 */
class LoanHistoryItem {
    @SerializedName("applyId")
    var applyId: String? = null

    @SerializedName("disburseTime")
    var disburseTime: String? = null

    @SerializedName("newDisburseTime")
    var newDisburseTime: String? = null

    /**
     * Amounts are kept as strings, so equality is textual and "100" differs from "100.00".
     */
    @SerializedName("loanAmount")
    var loanAmount: String? = null

    @SerializedName("category")
    var category: String? = null

    @SerializedName("loanStatus")
    var loanStatus: String? = null

    @SerializedName("stages")
    var stages: Int = 0

    @SerializedName("payableAmount")
    var payableAmount: String? = null

    @SerializedName("couponAmount")
    var couponAmount: String? = null

    @SerializedName("coupons")
    var coupons: List<LoanCoupon>? = null

    @SerializedName("details")
    var details: List<RepaymentStage>? = null

    /**
     * Lists are compared element by element, so equality also depends on the equals of LoanCoupon
     * and RepaymentStage, and a null list equals only another null list.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoanHistoryItem) return false

        if (applyId != other.applyId) return false
        if (disburseTime != other.disburseTime) return false
        if (newDisburseTime != other.newDisburseTime) return false
        if (loanAmount != other.loanAmount) return false
        if (category != other.category) return false
        if (loanStatus != other.loanStatus) return false
        if (stages != other.stages) return false
        if (payableAmount != other.payableAmount) return false
        if (couponAmount != other.couponAmount) return false
        if (coupons != other.coupons) return false
        if (details != other.details) return false

        return true
    }

    /**
     * A null field adds 0, and `stages` adds its raw value.
     */
    override fun hashCode(): Int {
        // Mixes the same fields as equals in the same order, so equal items hash alike; with only
        // stages = 2 set, the result is 2 * 31^4 = 1847042.
        var result = applyId?.hashCode() ?: 0
        result = 31 * result + (disburseTime?.hashCode() ?: 0)
        result = 31 * result + (newDisburseTime?.hashCode() ?: 0)
        result = 31 * result + (loanAmount?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + (loanStatus?.hashCode() ?: 0)
        result = 31 * result + stages
        result = 31 * result + (payableAmount?.hashCode() ?: 0)
        result = 31 * result + (couponAmount?.hashCode() ?: 0)
        result = 31 * result + (coupons?.hashCode() ?: 0)
        result = 31 * result + (details?.hashCode() ?: 0)
        return result
    }

    /**
     * Nested lists print through the toString of their elements.
     */
    override fun toString(): String {
        return "LoanHistoryItem(applyId=$applyId, disburseTime=$disburseTime, newDisburseTime=$newDisburseTime, loanAmount=$loanAmount, category=$category, loanStatus=$loanStatus, stages=$stages, payableAmount=$payableAmount, couponAmount=$couponAmount, coupons=$coupons, details=$details)"
    }


}
