/*
 * Handles press-back-twice-to-exit; lastBackTime is shared by every caller of this object and is
 * updated only when the tip toast shows.
 */
package unnamed

import android.app.Activity
import team.okash.R
import team.okash.utils.showToast

internal object ExitHelper {
    private var lastBackTime = 0L

    fun handleBackPress(activity: Activity, back: () -> Unit) {
        val currentTime = System.currentTimeMillis()
        // A gap of up to 1500 ms exits: toast at 0 ms, then a press at 1200 ms runs back(); since
        // lastBackTime starts at 0, the first press only toasts.
        if (currentTime - lastBackTime > 1500L) {
            val clickToExit = activity.getString(R.string.okash_click_to_exit_tip)
            showToast(activity, clickToExit)
            lastBackTime = currentTime
        } else {
            back()
        }

    }
}
