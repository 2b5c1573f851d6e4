package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One repayment stage of a loan in the loan history (its "details"). Amounts come as text and are
 * formatted as naira where shown; an empty amount hides its row.
 */
data class RepaymentStage(
    @SerializedName("stage")
    var stage: String = "",
    @SerializedName("repaymentStatus")
    var repaymentStatus: String? = null,
    @SerializedName("newDueDate")
    var newDueDate: String? = null,
    @SerializedName("newRepayDate")
    var newRepayDate: String? = null,
    @SerializedName("loanAmount")
    var loanAmount: String? = null,
    @SerializedName("feeDeduction")
    var feeDeduction: String = "",
    @SerializedName("coupons")
    var coupons: List<LoanCoupon>? = null,
    @SerializedName("couponAmount")
    var couponAmount: String? = null,
    @SerializedName("luckyUser")
    var luckyUser: String? = null,
    @SerializedName("repayment")
    var repayment: String? = null,
    @SerializedName("payable")
    var payable: String? = null
)
