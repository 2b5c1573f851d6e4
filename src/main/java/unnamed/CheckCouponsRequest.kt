/*
 * Request body carrying one coupon id, which Gson writes under the name couponId.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 检查优惠卷请求对象
 * @param couponId 优惠券id
 */
class CheckCouponsRequest(@field:SerializedName("couponId") val couponId: String) {
    /**
     * Equality and hash depend on couponId alone, so requests for the same id act as one map key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckCouponsRequest) return false
        if (this.couponId != other.couponId) return false
        return true
    }

    override fun hashCode(): Int {
        return this.couponId.hashCode()
    }

    override fun toString(): String {
        return "CheckCouponsReq(couponId=$couponId)"
    }
}
