/*
 * Gson-mapped, Serializable loan order holding the amounts, state, periods, formatted dates and
 * text shown for one application. Every property is a var, so it can be changed after parsing.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor. Keys missing from the JSON
 * therefore keep these defaults.
 */
data class RepaymentOrder(
    @SerializedName("applyId") var applyId: String = "",
    @SerializedName("loanAmount") var loanAmount: Double = 0.0,
    @SerializedName("serviceFee") var serviceFee: Double = 0.0,
    @SerializedName("repaymentAmount") var repaymentAmount: Double = 0.0,
    @SerializedName("overdueAmount") var overdueAmount: Double = 0.0,
    @SerializedName("couponAmount") var couponAmount: Double = 0.0,
    @SerializedName("state") var state: Int = 0,
    @SerializedName("periods") var periods: String = "",
    @SerializedName("disburseDateFormat") var disburseDateFormat: String = "",
    @SerializedName("dueDateFormat") var dueDateFormat: String = "",
    @SerializedName("copywrite") var copywrite: String = "",
    @SerializedName("revolvingLoan") var revolvingLoan: Boolean = false
) : Serializable
