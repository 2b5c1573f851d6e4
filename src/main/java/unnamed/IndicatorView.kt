/*
 * Horizontal row of image dots for page indicators. setCount rebuilds one ImageView per item and
 * shows the first as selected. select repaints every dot as unselected before marking one. Both
 * resource ids must be set before setCount runs, because they are read when the dots are drawn.
 * Every child is cast to ImageView.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

class IndicatorView : LinearLayout {
    var listener: ViewClickListener? = null
    var selectedResId: Int = 0
    var unselectedResId: Int = 0

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
    }

    /**
     * Sets the ids and listener after the view is built, so dots created later pick them up.
     */
    constructor(context: Context?, selectedResId: Int, unselectedResId: Int, listener: ViewClickListener?) : this(context, null) {
        this.selectedResId = selectedResId
        this.unselectedResId = unselectedResId
        this.listener = listener
    }

    fun select(position: Int) {
        // With no dots there is nothing to mark.
        if (childCount == 0) {
            return
        }

        for (i in 0 until childCount) {
            val imageView = getChildAt(i) as ImageView
            imageView.setImageResource(unselectedResId)
        }
        (getChildAt(position) as ImageView).apply {
            setImageResource(selectedResId)
            // Fires on every select call with the chosen dot, not on a touch.
            listener?.onViewClick(this)
        }
    }

    /**
     * 根据数量生成指示序列
     */
    fun setCount(count: Int) {
        removeAllViews()
        for (i in 0 until count) {
            ImageView(context).apply {
                val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER
                    // A 2dp margin, converted with the application context, is applied on both
                    // sides, giving 4dp between neighbouring dots.
                    ApplicationHolder.application.let { dpToPxInt(2f, it) }.also { setMargins(it, 0, it, 0) }
                }
                layoutParams = params
                if (i == 0) {
                    setImageResource(selectedResId)
                } else {
                    setImageResource(unselectedResId)
                }
                addView(this)
            }

        }
    }

}
