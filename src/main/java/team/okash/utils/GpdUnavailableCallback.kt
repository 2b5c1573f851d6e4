/*
 * Click handler for a location-unavailable dialog: it dismisses the dialog, then posts a delayed
 * main-thread step that calls the GPS helper's toOpenGps with the activity.
 */
package team.okash.utils

import android.app.Activity
import unnamed.AppAlertDialog
import unnamed.Callback2
import unnamed.CrashReporter
import unnamed.ErrorReporter
import unnamed.GpsLocationHelper
import unnamed.SharedConstants
import unnamed.log
import unnamed.postOnMainThread

class GpdUnavailableCallback(private val dialog: AppAlertDialog,
                             private val activity: Activity): Callback2<Unit> {
    override fun invoke() {
        dialog.dismiss()
        try {
            // Wait briefly after dismissing, then act only if the activity is still alive
            postOnMainThread(300) {
                // Checked inside the posted block because the activity can finish or be destroyed
                // during the 300 ms wait.
                if (!activity.isFinishing && !activity.isDestroyed)
                    GpsLocationHelper.toOpenGps(activity)
            }
        } catch (e: Exception) {
            ErrorReporter.log(e)
            SharedConstants.log(e)
            CrashReporter.getInstance().recordException(e)
        }
    }
}
