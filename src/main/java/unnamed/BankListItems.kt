package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The bank list grouped by the first letter of the bank name; a letter without banks is absent.
 */
data class BankListItems(
    @SerializedName("A")
    var A: List<BankItem>? = null,
    @SerializedName("B")
    var B: List<BankItem>? = null,
    @SerializedName("C")
    var C: List<BankItem>? = null,
    @SerializedName("D")
    var D: List<BankItem>? = null,
    @SerializedName("E")
    var E: List<BankItem>? = null,
    @SerializedName("F")
    var F: List<BankItem>? = null,
    @SerializedName("G")
    var G: List<BankItem>? = null,
    @SerializedName("H")
    var H: List<BankItem>? = null,
    @SerializedName("I")
    var I: List<BankItem>? = null,
    @SerializedName("J")
    var J: List<BankItem>? = null,
    @SerializedName("K")
    var K: List<BankItem>? = null,
    @SerializedName("L")
    var L: List<BankItem>? = null,
    @SerializedName("M")
    var M: List<BankItem>? = null,
    @SerializedName("N")
    var N: List<BankItem>? = null,
    @SerializedName("O")
    var O: List<BankItem>? = null,
    @SerializedName("P")
    var P: List<BankItem>? = null,
    @SerializedName("Q")
    var Q: List<BankItem>? = null,
    @SerializedName("R")
    var R: List<BankItem>? = null,
    @SerializedName("S")
    var S: List<BankItem>? = null,
    @SerializedName("T")
    var T: List<BankItem>? = null,
    @SerializedName("U")
    var U: List<BankItem>? = null,
    @SerializedName("V")
    var V: List<BankItem>? = null,
    @SerializedName("W")
    var W: List<BankItem>? = null,
    @SerializedName("X")
    var X: List<BankItem>? = null,
    @SerializedName("Y")
    var Y: List<BankItem>? = null,
    @SerializedName("Z")
    var Z: List<BankItem>? = null
)
