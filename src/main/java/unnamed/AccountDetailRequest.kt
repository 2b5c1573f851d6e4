/*
 * Holds a Gson request body with a Boolean flag and an optional TransReqParam. Equality, hashing
 * and component1/component2 destructuring cover both fields in declaration order.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class AccountDetailRequest (
    @SerializedName("accInto")
    val accInto: Boolean = false,
    @SerializedName("busParam")
    val busParam: TransReqParam? = null,
) {

    operator fun component1(): Boolean = accInto

    operator fun component2(): TransReqParam? = busParam

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountDetailRequest) return false
        if (accInto != other.accInto) return false
        if (busParam != other.busParam) return false

        return true
    }

    override fun hashCode(): Int {
        // The flag seeds the hash as 1 or 0. For example, true with a null busParam gives 31 * 1 +
        // 0 = 31.
        var result = if (accInto) 1 else 0
        result = 31 * result + (busParam?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "Info1DetailReq(accInto=$accInto, busParam=$busParam)"
}
