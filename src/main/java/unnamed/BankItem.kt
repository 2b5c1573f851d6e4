package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One bank of the bank list: the code sent when an account is added, and the name shown.
 */
data class BankItem(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("name")
    var name: String? = null
)
