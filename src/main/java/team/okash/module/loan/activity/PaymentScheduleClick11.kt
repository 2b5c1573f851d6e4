/*
 * Click action that shows the repayment schedule dialog for its stored items on the loop home
 * activity. It then logs the click and the popup as two analytics events.
 */
package team.okash.module.loan.activity

import team.okash.analytics.OKashAnalytics
import team.okash.utils.showRepaymentScheduleDialog

import unnamed.RepaymentScheduleItem

internal class PaymentScheduleClick11(
    private val owner: OKashLoopHomeActivity,
    private val items: List<RepaymentScheduleItem>,
) : Function0<Unit> {
    override fun invoke() {
        owner.showRepaymentScheduleDialog(items)
        // Both events are sent only after the dialog call returns.
        OKashAnalytics.reportEvent("OK_offer_paymentschedule_click")
        OKashAnalytics.reportEvent("OK_offer_paymentschedulepop_show")
    }
}
