/*
 * Request body that Gson writes with a button name and a flushCache flag. Equality and the hash
 * both depend on the two fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class FunItemRequest(
    @SerializedName("buttonName")
    var buttonName: String,
    @SerializedName("flushCache")
    var flushCache: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FunItemRequest) return false

        if (buttonName != other.buttonName) return false
        if (flushCache != other.flushCache) return false

        return true
    }

    override fun hashCode(): Int {
        var result = buttonName.hashCode()
        // The flag adds 1 or 0 to the hash. For example, ("a", true) hashes to 31 * "a".hashCode()
        // + 1, and ("a", false) hashes to one less.
        result = 31 * result + if (flushCache) 1 else 0
        return result
    }

    override fun toString(): String {
        return "FunItemReq(buttonName=$buttonName, flushCache=$flushCache)"
    }
}
