/*
 * Confirm handler for a withdrawal reminder dialog: it stores the checkbox choice as the dismiss
 * handler does, runs the supplied event, closes the dialog and logs a click event.
 */
package team.okash.utils

import android.view.View
import android.widget.CheckBox
import team.okash.analytics.OKashAnalytics
import unnamed.AppAlertDialog
import unnamed.Callback2
import unnamed.PrefsStore
import unnamed.R

class WithdrawOPayEventCallback(private val alertLayout: View,
                                private val event: Callback2<Unit>,
                                private val dialog: AppAlertDialog): Callback2<Unit> {
    override fun invoke() {
        val box = alertLayout.findViewById<CheckBox>(R.id.okash_checkbox)
        // A missing checkbox yields null and counts as unticked.
        if (box?.isChecked == true) {
            PrefsStore.putInt2("guide_withdraw_opay_time", 3)
            OKashAnalytics.trackLocalEvent("active_dialog_dont_remind_click")
        }
        // Not wrapped in try, so if the event throws, the dismissal and the final analytics event
        // are skipped.
        event()
        dialog.dismiss()
        OKashAnalytics.trackLocalEvent("active_dialog_get_it_now_click")
    }
}
