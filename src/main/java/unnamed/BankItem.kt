package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A bank the user can receive a loan into, as the bank list gives it.
 */
data class BankItem(
    @SerializedName("code") val code: String = "",
    @SerializedName("name") val name: String = "",
)

