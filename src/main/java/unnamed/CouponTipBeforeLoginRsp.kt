/*
 * Holds a coupon-tip response, with hand-written equals, hashCode and toString over its four
 * fields. Every constructor parameter has a default, so Kotlin also emits a no-argument
 * constructor. Gson can then start from false, 0 and empty strings for any keys missing from the
 * JSON.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class CouponTipBeforeLoginRsp(
    @SerializedName("tipVisible")
    var tipVisible: Boolean = false,

    @SerializedName("couponAmount")
    var couponAmount: Long = 0,

    @SerializedName("couponTypeName")
    var couponTypeName: String = "",

    @SerializedName("couponDes")
    var couponDes: String = ""

){
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CouponTipBeforeLoginRsp) {
            return false
        }
        val j:CouponTipBeforeLoginRsp = other
        if (this.tipVisible != j.tipVisible) {
            return false
        }
        // couponAmount is a Long, so amounts are whole numbers and compare exactly.
        if (this.couponAmount != j.couponAmount) {
            return false
        }
        if (this.couponTypeName != j.couponTypeName) {
            return false
        }
        if (this.couponDes != j.couponDes) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Uses the usual fold with multiplier 31, where tipVisible counts as 1 or 0. A default
        // instance hashes to 0 because 0L and the empty string both hash to 0.
        return (((if (this.tipVisible) 1 else 0) * 31 + this.couponAmount.hashCode()) * 31 + this.couponTypeName.hashCode()) * 31 + this.couponDes.hashCode()
    }

    override fun toString(): String {
        return (((("CouponTipBeforeLoginRsp(tipVisible=" + this.tipVisible) + ", couponAmount=" + this.couponAmount) + ", couponTypeName=" + this.couponTypeName) + ", couponDes=" + this.couponDes) + ")"
    }
}
