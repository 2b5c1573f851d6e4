/*
 * Gson-mapped repayment request with telephone, applyId and confirmStatus, all optional and null
 * by default.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class OKashRepayByOPayReq(@SerializedName("telephone") var telephone: String? = null,
                               @SerializedName("applyId") var applyId: String? = null,
                               @SerializedName("confirmStatus") var confirmStatus: Int? = null)
