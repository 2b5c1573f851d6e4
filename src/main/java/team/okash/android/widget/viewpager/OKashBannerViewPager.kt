/*
 * Tracks whether a finger is on the pager and when the last gesture ended, so callers can ask
 * isIdle whether no touch is in progress and more than a second has passed since the last one.
 */
package team.okash.android.widget.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class OKashBannerViewPager(context: Context, attr: AttributeSet?) : ViewPager(context, attr) {

    // 是否正在触摸
    private var isTouching: Boolean = false
    // 最近一次触摸结束的时间
    private var lastTouchTime: Long = System.currentTimeMillis()

    // 未在触摸且距上次触摸结束已超过 1 秒
    fun isIdle(): Boolean {
        // lastTouchTime starts at construction, so the pager reports not idle for its first second
        // even if it was never touched.
        return !isTouching && System.currentTimeMillis() - lastTouchTime > 1000L
    }

    /**
     * State is updated before the event is passed on, and the super call runs for every event, so
     * paging is unchanged; ACTION_CANCEL counts as an end so an intercepted gesture cannot leave
     * isTouching stuck at true.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> isTouching = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastTouchTime = System.currentTimeMillis()
                isTouching = false
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
