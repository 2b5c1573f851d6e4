/*
 * Gson request body with one int field, type, which defaults to 0. Equality compares only type,
 * and hashCode returns type itself, so equal objects share a hash.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class CouponWritingReq(
        @SerializedName("type") var type: Int = 0
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CouponWritingReq) return false

        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        return type
    }

    override fun toString(): String {
        return "CouponWritingReq(type=$type)"
    }

}
