/*
 * Holds the bank name, bank code, account number and a nested TransReqParam for an
 * add-bank-account request. Gson field names are fixed by annotations, and the class gives the
 * request value equality, a matching hash and a readable string.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class AddBankAccountRequest(
    @SerializedName("bankName") val bankName: String?,
    @SerializedName("bankCode") val bankCode: String?,
    @SerializedName("accountNo") val accountNo: String?,
    @SerializedName("busParam") val busParam: TransReqParam?
) {

    /**
     * Two requests are equal only when all four fields match. The != operator is null-aware, so
     * two nulls count as a match, and busParam is compared through TransReqParam's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is AddBankAccountRequest) {
            return false
        }
        val l = other as AddBankAccountRequest?

        if (bankName != l!!.bankName) {
            return false
        }
        if (bankCode != l.bankCode) {
            return false
        }
        if (accountNo != l.accountNo) {
            return false
        }
        return if (busParam != l.busParam) {
            false
        } else true

    }

    /**
     * A null field adds 0 at its step, so the hash can be computed when any or all fields are
     * null.
     */
    override fun hashCode(): Int {
        var result: Int = bankName?.hashCode() ?: 0
        result = 31 * result + (bankCode?.hashCode() ?: 0)
        result = 31 * result + (accountNo?.hashCode() ?: 0)
        result = 31 * result + (busParam?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AddBankAccountReq(bankName=$bankName, bankCode=$bankCode, accountNo=$accountNo, busParam=$busParam)"
    }
}
