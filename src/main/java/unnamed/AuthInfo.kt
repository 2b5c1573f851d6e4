/*
 * Gson-mapped reply of getAuthInfo holding an account number and a metadata status, each
 * defaulting to an empty string.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AuthInfo(
    @SerializedName("accountNumber") val accountNumber: String = "",
    @SerializedName("metaDataStatus") val metaDataStatus: String = ""
) {
    override fun toString(): String =
        "AuthInfoRsp(accountNumber=$accountNumber, metaDataStatus=$metaDataStatus)"
}
