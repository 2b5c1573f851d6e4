/*
 * Click handler for the contact button: it reports an analytics event, then hands submission to
 * the fragment's onContactButtonClick.
 */
package team.okash.module.profile

import team.okash.analytics.OKashAnalytics

class ContactButtonClickAction(private val ctx: OKashProfileContactsFragment) : () -> Unit {
    override fun invoke() {
        OKashAnalytics.reportOpayEvent("OK_contact_btn_click")
        ctx.onContactButtonClick()
    }
}
