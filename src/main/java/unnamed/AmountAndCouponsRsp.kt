package unnamed

import com.google.gson.annotations.SerializedName
import team.okash.bean.RepaymentItem

/**
 * Payload of getAmountAndCoupons / getAvailableCouponCount: the coupons that apply to a repayment
 * amount (the repayment screen keeps them as the order's coupon list).
 */
class AmountAndCouponsRsp(
    @SerializedName("items") val items: List<RepaymentItem>? = null
)
