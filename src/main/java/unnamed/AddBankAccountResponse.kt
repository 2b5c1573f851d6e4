/*
 * Holds the bank-account binding reply that Gson fills from isBinded and busParam. Equality,
 * hashing and toString cover both properties.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class AddBankAccountResponse
(
    @SerializedName("isBinded")
    val isBinded: Int? = null,
    @SerializedName("busParam")
    var busParam: RiskControlParam? = null
)
{
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is AddBankAccountResponse) return false
        if (isBinded != other.isBinded) return false
        if (busParam != other.busParam) return false
        return true
    }
    
    override fun hashCode(): Int
    {
        // A null isBinded hashes as 0, the same as an isBinded of 0, so only equals tells those
        // two apart.
        var result = isBinded ?: 0
        result = 31 * result + (busParam?.hashCode() ?: 0)
        return result
    }
    
    override fun toString(): String
    {
        return "AddBankAccountRsp(isBinded=$isBinded, busParam=$busParam)"
    }
}
