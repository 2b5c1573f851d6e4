/*
 * Gson-mapped response that holds one nullable multiDictMap. Equality and hash code depend only on
 * that field, and a null map hashes to 0.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class AddressResponse {
    @SerializedName("multiDictMap")
    var multiDictMap: AddressMap? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddressResponse) return false

        if (multiDictMap != other.multiDictMap) return false
        return true
    }

    override fun hashCode(): Int {
        return multiDictMap?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "AddressRsp(multiDictMap=$multiDictMap)"
    }
}
