/*
 * Submit-button callback that records a local event and a reportOpayEvent click before any
 * validation, then calls the fragment's submitForm.
 */
package team.okash.module.profile

import team.okash.analytics.OKashAnalytics

internal class InitViewSubmitAction(private val payload: OKashProfileInfo1Fragment) : () -> Unit {
    override fun invoke() {
        OKashAnalytics.trackLocalEvent("info1_btn_submit_${with(payload) { prePage }}")
        OKashAnalytics.reportOpayEvent("OK_info1_btn_click")
        with(payload) { submitForm() }
    }

}
