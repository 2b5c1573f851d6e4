/*
 * Loan amount and apply ID for Gson; both are nullable and default to empty strings when omitted.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LoanProcessingEvent(
    @SerializedName("loanAmount")
    val loanAmount: String? = "",
    @SerializedName("applyId")
    val applyId: String? = ""
)
