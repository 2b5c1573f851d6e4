/*
 * A ViewPager whose touch paging is switched off unless swipeable is set to true.
 */
package team.okash.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class OKashFragmentViewPager(context: Context, attrs: AttributeSet)
    : ViewPager(context, attrs){

    var swipeable = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Short-circuits, so while swipeable is false the pager neither intercepts nor handles
        // touches.
        return this.swipeable && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return this.swipeable && super.onTouchEvent(ev)
    }
}
