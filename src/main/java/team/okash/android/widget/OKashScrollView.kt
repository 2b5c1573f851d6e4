/*
 * Detects when scrolling starts and when it has stopped. The first scroll change after an idle
 * period reports onScrollStart and schedules idleChecker, and each later change refreshes
 * lastScrollTime. The checker re-posts itself until 100 ms pass with no change, then resets to -1
 * and reports onScrollIdle.
 */
package team.okash.android.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class OKashScrollView(context: Context, attrs: AttributeSet) : ScrollView(context, attrs) {
    private val idleThresholdMs = 100L
    private var lastScrollTime = -1L
    // Reports the idle state once no scroll happened for idleThresholdMs, otherwise checks again later.
    private val idleChecker = object : Runnable {
        override fun run() {
            if (System.currentTimeMillis() - lastScrollTime > idleThresholdMs) {
                lastScrollTime = -1L
                listener?.onScrollIdle()
            } else {
                postDelayed(this, idleThresholdMs)
            }
        }
    }
    private var listener: ScrollListener? = null

    override fun onScrollChanged(
        l: Int,
        t: Int,
        oldl: Int,
        oldt: Int
    ) {
        super.onScrollChanged(l, t, oldl, oldt)
        // -1 marks idle. Example: changes come at 0, 50 and 90 ms; the check at 100 sees a 10 ms
        // gap and repeats, and the one at 200 sees 110 ms and reports idle.
        if (lastScrollTime.toInt() == -1){
            listener?.onScrollStart()
            postDelayed(idleChecker, idleThresholdMs)
        }
        lastScrollTime = System.currentTimeMillis()
    }
    

    interface ScrollListener {
        fun onScrollStart()

        fun onScrollIdle()
    }

    companion object {
        fun bindListener(OKashNestedScrollView: OKashScrollView, listener: ScrollListener) {
            OKashNestedScrollView.listener = listener
        }
    }
}
