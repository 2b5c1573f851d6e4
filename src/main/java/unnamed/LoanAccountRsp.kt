/*
 * Gson response model for a bank account: its icon, account, bank name and code, an Int isDefault
 * flag, and an optional icon.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LoanAccountRsp(
    @SerializedName("bankIcon")
    var bankIcon: String,
    @SerializedName("bankAccount")
    var bankAccount: String,
    @SerializedName("bankName")
    var bankName: String,
    @SerializedName("bankCode")
    var bankCode: String,
    @SerializedName("isDefault")
    var isDefault: Int,
    @SerializedName("icon")
    var icon: String?
)
