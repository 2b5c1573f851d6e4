/*
 * Holds a response of three nullable strings that Gson fills by the names in @SerializedName, and
 * compares, hashes and prints them by value.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class ApplyRsp {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("applyId")
    var applyId: String? = null

    @SerializedName("amount")
    var amount: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApplyRsp) return false

        if (status != other.status) return false
        if (applyId != other.applyId) return false
        if (amount != other.amount) return false

        return true
    }

    /**
     * Null fields count as 0, so an instance with all three fields null hashes to 0, and equal
     * instances always hash alike.
     */
    override fun hashCode(): Int {
        var result = status?.hashCode() ?: 0
        result = 31 * result + (applyId?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApplyRsp(status=$status, applyId=$applyId, amount=$amount)"
    }
}
