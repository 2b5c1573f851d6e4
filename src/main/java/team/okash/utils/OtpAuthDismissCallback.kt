/*
 * Click handler that dismisses the dialog, then runs the wrapped callback; any exception it throws
 * is reported to three reporters rather than propagated.
 */
package team.okash.utils

import unnamed.AppAlertDialog
import unnamed.Callback2
import unnamed.CrashReporter
import unnamed.ErrorReporter
import unnamed.SharedConstants
import unnamed.log

class OtpAuthDismissCallback(private val dialog: AppAlertDialog,
                             private val callback: Callback2<Unit>): Callback2<Unit> {
    override fun invoke() {
        // The dialog closes first, so a failing callback still leaves it dismissed.
        dialog.dismiss()
        try {
            callback()
        } catch (e: Exception) {
            ErrorReporter.log(e)
            SharedConstants.log(e)
            CrashReporter.getInstance().recordException(e)
        }
    }
}
