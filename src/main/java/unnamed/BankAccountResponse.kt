/*
 * Describes a bound bank account read from JSON by Gson, with eleven fields mapped to same-named
 * keys. Every field except editable is nullable, and editable defaults to false. equals, hashCode
 * and the componentN operators all follow the constructor order, so adding or moving a field means
 * updating all three in step.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class BankAccountResponse(
    @SerializedName("accountNo")
    val accountNo: String? = null,
    /** 银行代码 */
    @SerializedName("bankCode")
    val bankCode: String? = null,
    /** 银行名称 */
    @SerializedName("bankName")
    val bankName: String? = null,
    @SerializedName("bindTime")
    val bindTime: Int? = null,
    @SerializedName("bvn")
    val bvn: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("openBankAddress")
    val openBankAddress: String? = null,
    @SerializedName("openBankCode")
    val openBankCode: String? = null,
    @SerializedName("bindMobile")
    val bindMobile: String? = null,
    /** 开户行地区名称 */
    @SerializedName("openBankName")
    val openBankName: String? = null,
    @SerializedName("editable")
    val editable: Boolean = false,
) {
    /**
     * component1 through component11 let callers write val (accountNo, bankCode, ...) = response.
     * Position, not name, picks each value.
     */
    operator fun component1(): String? = accountNo

    operator fun component2(): String? = bankCode

    operator fun component3(): String? = bankName

    operator fun component4(): Int? = bindTime

    operator fun component5(): String? = bvn

    operator fun component6(): String? = icon

    operator fun component7(): String? = openBankAddress

    operator fun component8(): String? = openBankCode

    operator fun component9(): String? = bindMobile

    operator fun component10(): String? = openBankName

    operator fun component11(): Boolean = editable

    /**
     * Compares the eleven fields one by one and returns false at the first mismatch. Two responses
     * with every field null and editable false are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BankAccountResponse) return false
        if (accountNo != other.accountNo) return false
        if (bankCode != other.bankCode) return false
        if (bankName != other.bankName) return false
        if (bindTime != other.bindTime) return false
        if (bvn != other.bvn) return false
        if (icon != other.icon) return false
        if (openBankAddress != other.openBankAddress) return false
        if (openBankCode != other.openBankCode) return false
        if (bindMobile != other.bindMobile) return false
        if (openBankName != other.openBankName) return false
        if (editable != other.editable) return false

        return true
    }

    /**
     * Mixes fields with the usual 31 multiplier in constructor order, so equal objects always
     * produce equal hashes. Null fields contribute 0.
     */
    override fun hashCode(): Int {
        var result = accountNo?.hashCode() ?: 0
        result = 31 * result + (bankCode?.hashCode() ?: 0)
        result = 31 * result + (bankName?.hashCode() ?: 0)
        // bindTime is already an Int, so its value is added directly rather than through
        // hashCode(). A null time adds 0, the same as a time of 0.
        result = 31 * result + (bindTime ?: 0)
        result = 31 * result + (bvn?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (openBankAddress?.hashCode() ?: 0)
        result = 31 * result + (openBankCode?.hashCode() ?: 0)
        result = 31 * result + (bindMobile?.hashCode() ?: 0)
        result = 31 * result + (openBankName?.hashCode() ?: 0)
        // editable adds 1 or 0. For example, all other fields null and editable true gives 31 * 0
        // + 1 = 1.
        result = 31 * result + (if (editable) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "BankAccountRsp(accountNo=$accountNo, bankCode=$bankCode, bankName=$bankName, bindTime=$bindTime, " +
                "bvn=$bvn, icon=$icon, openBankAddress=$openBankAddress, openBankCode=$openBankCode, " +
                "bindMobile=$bindMobile, openBankName=$openBankName, editable=$editable)"
    }
}
