/*
 * Drives an endlessly swipeable banner. setData builds the pager adapter and jumps near the middle
 * of the integer range, and a self-reposting runnable turns one page per interval. looping says
 * whether the runnable keeps rescheduling, canLoop whether it may turn the page, and touching
 * pauses turning while a finger is down. The listener must be set before setData, and startLoop
 * comes after.
 */
package team.okash.module.loan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import unnamed.ItemClickListener
import unnamed.ItemPagerAdapter
import unnamed.ItemRenderer

/**
 * Banner pager of the loan page: pages are drawn by an ItemRenderer, taps go to the page click
 * listener, and with looping on it turns to the next page every 3 s while the user is not touching
 * it (ItemPagerAdapter makes the list endless when it has more than one item).
 */
class OKashLoopBannerView(context: Context, attr: AttributeSet?) : ViewPager(context, attr) {

    private var pageClickListener: ItemClickListener? = null
    private var canLoop = false
    private var looping = false
    private var touching = false

    /**
     * Checks looping first, so a run that was already queued when stopLoop ran ends without
     * rescheduling itself.
     */
    private val loopTask = object : Runnable {
        override fun run() {
            if (!looping) return
            if (canLoop && !touching) setCurrentItem(currentItem + 1, true)
            postDelayed(this, LOOP_INTERVAL)
        }
    }

    /** Set before setData: the adapter takes the listener when it is built. */
    fun setOnPageClickListener(listener: ItemClickListener?) {
        pageClickListener = listener
    }

    /**
     * With 4 items, Int.MAX_VALUE / 2 is 1073741823, which leaves 3 when divided by 4, so the
     * pager starts at 1073741820, a multiple of 4. With one item or none the position is not
     * moved.
     */
    fun <T> setData(context: Context, data: List<T>, renderer: ItemRenderer<T>) {
        adapter = ItemPagerAdapter(context, data, renderer, pageClickListener)
        // Starts far from 0 on a page that shows the first item, so the user can swipe both ways.
        if (data.size > 1) setCurrentItem(Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2) % data.size, false)
    }

    fun setCanLoop(canLoop: Boolean) {
        this.canLoop = canLoop
    }

    fun startLoop() {
        // Clearing first means a second startLoop replaces the pending run instead of adding
        // another one that would double the speed.
        stopLoop()
        looping = true
        postDelayed(loopTask, LOOP_INTERVAL)
    }

    fun stopLoop() {
        looping = false
        removeCallbacks(loopTask)
    }

    /**
     * Watching here, before the pager or its pages handle the event, sets touching even when a
     * child consumes the touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> touching = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> touching = false
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Stops the posted run so it does not keep rescheduling itself on a detached view.
     */
    override fun onDetachedFromWindow() {
        stopLoop()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val LOOP_INTERVAL = 3000L
    }
}
