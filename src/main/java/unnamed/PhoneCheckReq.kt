/*
 * Gson request body carrying a single non-null mobile string; equality, hashCode and toString all
 * derive from that field alone.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class PhoneCheckReq(
        @SerializedName("mobile") val mobile: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhoneCheckReq) return false

        if (mobile != other.mobile) return false

        return true
    }

    override fun hashCode(): Int {
        return mobile.hashCode()
    }

    override fun toString(): String {
        return "PhoneCheckReq(mobile=$mobile)"
    }
}
