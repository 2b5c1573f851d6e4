/*
 * An input field that ignores touches while disabled: onTouchEvent then returns false without
 * calling the base handler, so a disabled field neither consumes nor reacts to touch events.
 */
package team.okash.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import unnamed.BaseEditText

/**
 * 可点击可输入
 */
class OKashClickableEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseEditText(context, attrs) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return this.isEnabled && super.onTouchEvent(event)
    }
}
