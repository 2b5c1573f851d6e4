package unnamed

import com.google.gson.annotations.SerializedName

class QueryCouponResponse
(
	@SerializedName("sendCoupon")
	val sendCoupon: Boolean = false,
	// Issue state of the coupon being polled: 0 pending, 1 issued, 2 or -1 not issued.
	@SerializedName("status")
	val status: Int = 0
)
{
	override fun equals(other: Any?): Boolean
	{
		if (this === other) return true
		if (other !is QueryCouponResponse) return false
		if (sendCoupon != other.sendCoupon) return false
		if (status != other.status) return false
		return true
	}

	override fun hashCode(): Int
	{
		// true maps to 1 and false to 0, combined with the status as equals compares both.
		return 31 * (if (sendCoupon) 1 else 0) + status
	}

	override fun toString(): String
	{
		return "QueryCouponRsp(sendCoupon=$sendCoupon, status=$status)"
	}
}
