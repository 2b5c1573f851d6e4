package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A bank the user can receive a loan into, as the bank list gives it.
 */
data class BankItem(
    @SerializedName("code") val code: String = "",
    @SerializedName("name") val name: String = "",
)

/**
 * The bank list grouped by the first letter of the bank's name.
 */
data class BankListItems(
    val A: List<BankItem>? = null, val B: List<BankItem>? = null, val C: List<BankItem>? = null,
    val D: List<BankItem>? = null, val E: List<BankItem>? = null, val F: List<BankItem>? = null,
    val G: List<BankItem>? = null, val H: List<BankItem>? = null, val I: List<BankItem>? = null,
    val J: List<BankItem>? = null, val K: List<BankItem>? = null, val L: List<BankItem>? = null,
    val M: List<BankItem>? = null, val N: List<BankItem>? = null, val O: List<BankItem>? = null,
    val P: List<BankItem>? = null, val Q: List<BankItem>? = null, val R: List<BankItem>? = null,
    val S: List<BankItem>? = null, val T: List<BankItem>? = null, val U: List<BankItem>? = null,
    val V: List<BankItem>? = null, val W: List<BankItem>? = null, val X: List<BankItem>? = null,
    val Y: List<BankItem>? = null, val Z: List<BankItem>? = null,
)
