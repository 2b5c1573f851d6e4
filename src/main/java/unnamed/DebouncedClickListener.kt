/*
 * Click listener that suppresses repeat clicks on the same view within intervalMillis and hands
 * accepted clicks to onDebouncedClick, either directly or after delayMillis on the main thread
 * through postRunnable. Each view's last click time is kept per view in a weak map, so a view that
 * is garbage collected drops its entry.
 */
package unnamed

import android.view.View
import java.util.WeakHashMap

abstract class DebouncedClickListener(
    private val intervalMillis: Long = 800,
    private val delayMillis: Long = 0,
) : View.OnClickListener {
    private val lastClickTimes: WeakHashMap<View?, Long> = WeakHashMap()

    final override fun onClick(view: View?) {
        val lastClickTime = lastClickTimes[view]
        val now = System.currentTimeMillis()

        // The time is stored before the check, so suppressed clicks also restart the window: with
        // 800 ms, clicks at 0, 500 and 1200 run only the first, since 1200 - 500 = 700.
        lastClickTimes[view] = now

        if (lastClickTime != null && isWithinInterval(now, lastClickTime)) {
            return
        }

        if (delayMillis == 0L) {
            onDebouncedClick(view)
        } else {
            postRunnable(
                { onDebouncedClick(view) },
                delayMillis,
            )
        }
    }

    /**
     * The bound is inclusive, so a click exactly intervalMillis after the last one is still
     * suppressed.
     */
    private fun isWithinInterval(now: Long, lastClickTime: Long): Boolean {
        return now - lastClickTime <= intervalMillis
    }

    abstract fun onDebouncedClick(view: View?)
}
