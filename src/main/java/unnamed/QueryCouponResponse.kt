package unnamed

import com.google.gson.annotations.SerializedName

class QueryCouponResponse
(
	@SerializedName("sendCoupon")
	val sendCoupon: Boolean = false
)
{
	override fun equals(other: Any?): Boolean
	{
		if (this === other) return true
		if (other !is QueryCouponResponse) return false
		if (sendCoupon != other.sendCoupon) return false
		return true
	}

	override fun hashCode(): Int
	{
		// true maps to 1 and false to 0, which stays consistent with equals on the single field.
		return if (sendCoupon) 1 else 0
	}

	override fun toString(): String
	{
		return "QueryCouponRsp(sendCoupon=$sendCoupon)"
	}
}
