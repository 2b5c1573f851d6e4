/*
 * Handles the submit tap on the confirm dialog. It dismisses the dialog first, then runs the
 * supplied submit action, then logs one local event and one reported event.
 */
package team.okash.module.loan.dialog

import team.okash.analytics.OKashAnalytics

import unnamed.BackPressDialog

class OKashConfirmSubmitClick(
    private val dialog : BackPressDialog,
    private val submit : () -> Unit
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        submit.invoke()
        OKashAnalytics.trackLocalEvent("loan_product_confirm_submit_click")
        //借款页面借款确认弹框同意点击
        OKashAnalytics.reportOpayEvent("OK_offer_takeloan_confirm_click")
    }
}
