/*
 * Holds a loan detail response read from JSON by Gson, with each property bound to its JSON key by
 * @SerializedName. Every property is a var, so callers can change fields after parsing.
 * Implementing Serializable lets the whole object be written with Java serialization.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also makes a no-arg constructor, and keys
 * missing from the JSON keep these defaults. userStatus, riskResult and bindCardStatus start at
 * -1, not 0, so an absent value differs from a real zero. The JSON key stageList fills the
 * property named list.
 */
data class LoanDetailRsp(
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("token")
    var token: String = "",
    @SerializedName("stageList")
    var list: List<LoanList>? = null,
    @SerializedName("declinedReason")
    var declinedReason: String = "",
    @SerializedName("toastContent")
    var toastContent: String = "",
    @SerializedName("canApplyNow")
    var canApplyNow: Boolean? = false,
    @SerializedName("loanAmount")
    var loanAmount: Double = 0.0,
    @SerializedName("totalAmount")
    var totalAmount: Double = 0.0,
    @SerializedName("originalTotalAmount")
    var originalTotalAmount: Double = 0.0,
    @SerializedName("applyId")
    var applyId: String = "",
    @SerializedName("phoneNum")
    var phoneNum: String = "",
    @SerializedName("serviceId")
    var serviceId: String = "",
    @SerializedName("paymentMethod")
    var paymentMethod: String = "",
    @SerializedName("userStatus")
    var userStatus: Int = -1,
    @SerializedName("riskResult")
    var riskResult: Int = -1,
    @SerializedName("bindCardStatus")
    var bindCardStatus: Int = -1,
    @SerializedName("overview")
    var overview: UserInfoEntity? =null,
    @SerializedName("promessage")
    var promessage :String ? = null,
    @SerializedName("lastLoanAmount")
    var lastLoanAmount: String = "",
    @SerializedName("amountLineUp")
    var amountLineUp: String = "",
    @SerializedName("reductionPresent")
    var reductionPresent: Boolean = false,
    @SerializedName("isApplyClicked")
    var isApplyClicked: Boolean = false,
    @SerializedName("isDeclinedApplyClicked")
    var isDeclinedApplyClicked: Boolean = false,
    @SerializedName("isAssessClicked")
    var isAssessClicked: Boolean = false,
    @SerializedName("hasSkipPopupWindow")
    var hasSkipPopupWindow: Boolean = false,
    @SerializedName("orderStatus")
    var orderStatus: Int = 0
): Serializable
