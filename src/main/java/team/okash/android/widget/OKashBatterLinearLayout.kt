/*
 * A LinearLayout whose height shrinks for children pulled outward by negative margins. After the
 * normal measure pass, onMeasure sums each child whose top margin, bottom margin and measured
 * height add up to less than zero, subtracts that total from the measured height, and resolves the
 * result against the parent's height spec.
 */
package team.okash.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

class OKashBatterLinearLayout : LinearLayout {

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var childTotalHeight = measuredHeight
        var negativeHeight = 0

        // Children whose margins make their total height negative shrink the layout
        (0 until childCount).forEach { childIndex ->
            val child = getChildAt(childIndex)
            val params = child.layoutParams as ViewGroup.MarginLayoutParams
            // Example: a 20px child with a -50px top margin gives -30, which lowers the layout's
            // height by 30.
            val childHeight = params.topMargin + params.bottomMargin + child.measuredHeight
            if (childHeight < 0) {
                negativeHeight += childHeight
            }
        }

        childTotalHeight += negativeHeight

        setMeasuredDimension(
            measuredWidthAndState,
            resolveSizeAndState(
                childTotalHeight,
                heightMeasureSpec,
                0
            )
        )
    }
}
