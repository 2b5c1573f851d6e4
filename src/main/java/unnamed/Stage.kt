/*
 * Holds one stage of a loan repayment schedule as parsed by Gson, with each serialized key
 * matching its property name. All dates and amounts are kept as strings, and coupons is the only
 * nullable field, holding a list of LoanCoupon entries.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Stage(
    @SerializedName("dueDate")
    var dueDate: String,
    @SerializedName("newDueDate")
    var newDueDate: String,
    @SerializedName("repayDate")
    var repayDate: String,
    @SerializedName("newRepayDate")
    var newRepayDate: String,
    @SerializedName("loanAmount")
    var loanAmount: String,
    @SerializedName("repayment")
    var repayment: String,
    @SerializedName("payable")
    var payable: String,
    @SerializedName("couponAmount")
    var couponAmount: String,
    @SerializedName("feeDeduction")
    var feeDeduction: String,
    @SerializedName("stage")
    var stage: String,
    @SerializedName("repaymentStatus")
    var repaymentStatus: String,
    @SerializedName("luckyUser")
    var luckyUser: String,
    @SerializedName("coupons")
    var coupons: List<LoanCoupon>?,
)
