/*
 * Drops clicks on the same view that arrive within intervalMs of its previous click. Allowed
 * clicks run onThrottledClick directly, or after delayMs on the main thread.
 */
package unnamed

import android.view.View
import java.util.WeakHashMap

abstract class ThrottleClickListener(
    private val intervalMs: Long = 800,
    private val delayMs: Long = 0
) : View.OnClickListener {
    private val lastClickTimes = WeakHashMap<View?, Long>()
    abstract fun onThrottledClick(v: View?)

    private fun isWithinInterval(now: Long, last: Long): Boolean {
        return now - last <= this.intervalMs
    }

    final override fun onClick(v: View?) {
        val last = lastClickTimes[v]
        val now = System.currentTimeMillis()
        // The time is stored even for dropped clicks, so steady tapping keeps extending the quiet
        // period. With an 800 ms interval, taps at 0, 500 and 1000 ms run only the first.
        lastClickTimes[v] = now
        if (isLogEnabled() && last != null) {
            log("click times = ${now - last}")
        }

        if (last != null) {
            if (isWithinInterval(now, last)) {
                return
            }
        }

        if (delayMs == 0L) {
            onThrottledClick(v)
        } else {
            postOnMainThread(delayMs) { onThrottledClick(v) }
        }
    }
}
