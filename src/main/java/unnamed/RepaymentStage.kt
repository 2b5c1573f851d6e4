package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One instalment of a loan in the loan history's detail: its status, dates and amounts as text.
 */
data class RepaymentStage(
    @SerializedName("stage") val stage: String = "",
    @SerializedName("repaymentStatus") val repaymentStatus: String = "",
    @SerializedName("newDueDate") val newDueDate: String = "",
    @SerializedName("newRepayDate") val newRepayDate: String? = null,
    @SerializedName("loanAmount") val loanAmount: String = "",
    @SerializedName("feeDeduction") val feeDeduction: String = "",
    @SerializedName("coupons") val coupons: List<LoanCoupon>? = null,
    @SerializedName("couponAmount") val couponAmount: String = "",
    @SerializedName("luckyUser") val luckyUser: String? = null,
    @SerializedName("repayment") val repayment: String? = null,
    @SerializedName("payable") val payable: String? = null,
)

