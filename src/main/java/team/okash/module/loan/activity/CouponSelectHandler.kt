/*
 * Handles a coupon pick on the loop home screen. It resets coupon state, stores the pick unless it
 * is the coupon already tied to the current amount, then requests a new loan trial and reports the
 * pick. The trial request and the report both read selectedCoupon after it is updated, so the
 * selection steps must run first.
 */
package team.okash.module.loan.activity

import android.text.TextUtils

import kotlin.Pair

import team.okash.analytics.OKashAnalytics
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp

import unnamed.LoanTrialRequest
import unnamed.parseDoubleOrDefault

internal class CouponSelectHandler(
    private val activity: OKashLoopHomeActivity,
) : Function1<MineCouponsItemRsp?, Unit> {
    override fun invoke(coupon: MineCouponsItemRsp?) {
        OKashLoopHomeActivity.resetCouponState(activity)
        val coupons = activity.loanViewModel.quotaResult.value
        // The amount coupon counts only when lastClickTime, parsed with 0.0 as the fallback,
        // exceeds oriRight; 5000 against 3000 yields amountCoupon, 2000 yields null.
        val couponForAmount =
            coupons
                ?.takeIf { activity.lastClickTime.parseDoubleOrDefault(0.0) > it.oriRight }
                ?.amountCoupon
        if (coupon == null) {
            OKashLoopHomeActivity.setSelectedCoupon(activity, null)
        } else if (!TextUtils.equals(coupon.id, couponForAmount?.id)) {
            OKashLoopHomeActivity.setSelectedCoupon(activity, coupon)
        }
        // Queued messages with what 3 are dropped before the new trial request goes out.
        if (OKashLoopHomeActivity.getMessageHandler(activity).hasMessages(3)) {
            OKashLoopHomeActivity.getMessageHandler(activity).removeMessages(3)
        }
        // No trial is requested while the product id is empty.
        if (!TextUtils.isEmpty(OKashLoopHomeActivity.getProductId(activity))) {
            activity.loanViewModel.loadTrialDetails(
                LoanTrialRequest(
                    activity.productId,
                    activity.termValue,
                    activity.lastClickTime,
                    activity.payChannelCode,
                    activity.selectedCoupon?.id,
                    activity.pageSource,
                ),
            )
        }
        // The report is sent only when a coupon ended up selected; a null id is sent as an empty
        // string.
        if (activity.selectedCoupon != null) {
            OKashAnalytics.reportEvent(
                "OK_offer_coupons_list_click",
                Pair("coupons_list_click_id", activity.selectedCoupon?.id ?: ""),
            )
        }
    }
}
