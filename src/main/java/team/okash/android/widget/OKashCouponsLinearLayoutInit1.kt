/*
 * A no-argument function object bound to one CouponView. Invoking it first runs the view's own
 * clickListener. It then opens the coupon container screen in APPLY mode, choosing LOAN or REPAY
 * by isLoanType and passing the current coupon and availableParam along. Finally it records an
 * analytics event.
 */
package team.okash.android.widget

import team.okash.analytics.OKashAnalytics
import team.okash.module.coupons.CouponsType
import team.okash.module.coupons.CouponsTypePage
import team.okash.module.coupons.OKashCouponsContainerActivity
import unnamed.CouponView

internal class OKashCouponsLinearLayoutInit1(
    private val couponView: CouponView,
) : () -> Unit {

    override fun invoke() {
        couponView.clickListener?.invoke()
        couponView.context.apply {
            OKashCouponsContainerActivity.launch(
                this,
                if (couponView.isLoanType())
                    CouponsType.LOAN
                else
                    CouponsType.REPAY,
                CouponsTypePage.APPLY,
                null,
                couponView.getCurrentCoupon(),
                couponView.availableParam,
            )
        }

        // The event name follows the same isLoanType check as the coupon type.
        OKashAnalytics.trackLocalEvent(
            if (couponView.isLoanType())
                "myloan_mycoupons_click"
            else
                "repayment_mycoupon_click",
        )
    }
}
