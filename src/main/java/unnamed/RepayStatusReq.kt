/*
 * Gson-mapped repayment status request: nullable applyId and reference with a required amount.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class RepayStatusReq(@SerializedName("applyId") val applyId: String?,
                          @SerializedName("amount") val amount: Double,
                          @SerializedName("reference") val reference: String?)
