/*
 * Looks up the amount coupon that applies to the current amount, or null when no quota result is
 * loaded yet.
 */
package team.okash.module.loan.activity

import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp

import unnamed.parseDoubleOrDefault

internal class CouponForCurrentAmount(
    private val activity: OKashLoopHomeActivity,
) : Function0<MineCouponsItemRsp?> {
    override fun invoke(): MineCouponsItemRsp? {
        val quota =
            activity.loanViewModel.quotaResult.value
                ?: return null
        // Text that does not parse as a number counts as 0.0.
        val currentAmount = (OKashLoopHomeActivity.getLastClickTime(activity)).parseDoubleOrDefault(0.0)
        // Strictly greater: with oriRight 3000, an amount of 5000 returns amountCoupon, while 3000
        // returns null.
        return if (currentAmount > quota.oriRight) quota.amountCoupon else null
    }
}
