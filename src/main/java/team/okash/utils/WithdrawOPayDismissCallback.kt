/*
 * Dismiss handler for a withdrawal reminder dialog: when the layout's checkbox is ticked, it saves
 * a preference value and logs a local analytics event, then closes the dialog.
 */
package team.okash.utils

import android.view.View
import android.widget.CheckBox
import team.okash.analytics.OKashAnalytics
import unnamed.AppAlertDialog
import unnamed.Callback2
import unnamed.PrefsStore
import unnamed.R

class WithdrawOPayDismissCallback(private val alertLayout: View,
                                  private val dialog: AppAlertDialog): Callback2<Unit> {
    override fun invoke() {
        val box = alertLayout.findViewById<CheckBox>(R.id.okash_checkbox)
        // A missing checkbox yields null, which this comparison treats as unticked, so nothing is
        // stored.
        if (box?.isChecked == true) {
            PrefsStore.putInt2("guide_withdraw_opay_time", 3)
            OKashAnalytics.trackLocalEvent("active_dialog_dont_remind_click")
        }
        // Runs whether or not the box was ticked.
        dialog.dismiss()
    }
}
