/*
 * Measures the view as usual, then replaces the height with the width times a ratio. The ratio is
 * the fixed aspectRatio when positive, otherwise the drawable's intrinsic height over width. An
 * exact height from the parent is kept, and an at-most height caps the result.
 */
package team.okash.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose height follows its width: by [aspectRatio] (height / width) when set, else by
 * the shown picture's own proportions, so photos of ID cards and selfies are never cropped or
 * stretched.
 */
class OKashAspectRatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Height divided by width; 0 takes the ratio of the drawable. */
    var aspectRatio: Float = 0f
        set(value) {
            field = value
            // A new ratio only takes effect at the next measure, so a layout pass is requested.
            requestLayout()
        }

    init {
        adjustViewBounds = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A 400×300 drawable gives 0.75. With no drawable, or one without an intrinsic size, the
        // size from super stays.
        val ratio = if (aspectRatio > 0f) aspectRatio else drawable?.let {
            if (it.intrinsicWidth > 0 && it.intrinsicHeight > 0) {
                it.intrinsicHeight.toFloat() / it.intrinsicWidth
            } else null
        } ?: return
        val width = measuredWidth
        if (width <= 0 || View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) return
        var height = (width * ratio).toInt()
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) {
            height = height.coerceAtMost(View.MeasureSpec.getSize(heightMeasureSpec))
        }
        // minimumHeight is a floor, even above the at-most cap.
        setMeasuredDimension(width, height.coerceAtLeast(minimumHeight))
    }
}
