/*
 * Click handler that dismisses the dialog, then runs the wrapped callback and sends any exception
 * from it to three reporters instead of propagating it.
 */
package team.okash.utils

import unnamed.AppAlertDialog
import unnamed.Callback2
import unnamed.CrashReporter
import unnamed.ErrorReporter
import unnamed.SharedConstants
import unnamed.log

class LinenessAuthDismissCallback(private val dialog: AppAlertDialog,
                                  private val callback: Callback2<Unit>): Callback2<Unit> {
    override fun invoke() {
        // Runs before the try, so the dialog is already closed even if the callback fails.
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
