/*
 * Lays out name/value rows vertically with a timeline gutter on the left. setData inflates one row
 * per KeyValueItem, and onDraw draws a ring beside each row's vertical center, with lines joining
 * neighbouring rows. The left padding set in applyStyle makes room for the gutter.
 */
package team.okash.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import team.okash.android.R
import unnamed.KeyValueItem
import unnamed.dpToPx
import unnamed.hide
import androidx.core.content.ContextCompat

class OKashStepView : LinearLayout {
    private var circlePaint: Paint = Paint()
    private var linePaint: Paint = Paint()
    private var dotRadius: Int = 0
    private var leftInset: Int = 0
    private var rightPadding: Int = 0
    private var items: List<KeyValueItem> = listOf()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // ViewGroups skip onDraw by default; without this the timeline would not be drawn.
        setWillNotDraw(false)
        orientation = VERTICAL
        applyStyle()
    }

    fun applyStyle() {
        circlePaint.apply {
            color = ContextCompat.getColor(context, R.color.okash_theme)
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = 3f.dpToPx(context).toFloat()
        }
        linePaint.apply {
            color = ContextCompat.getColor(context, R.color.okash_divider)
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = 1f.dpToPx(context).toFloat()
        }
        dotRadius = 5f.dpToPx(context)
        leftInset = 38f.dpToPx(context)
        rightPadding = 15f.dpToPx(context)

        // Rows start at leftInset, which leaves a 38 dp gutter for the rings.
        setPadding(leftInset, 0, rightPadding, 0)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            // When a row starts at the padding edge, subtracting leftInset/2 puts the ring in the
            // middle of the gutter, 19 dp from the left.
            val centerX = child.left -  leftInset/2f
            val centerY = (child.top + child.height / 2).toFloat()
            // Lines stop dotRadius short of the center so they meet the ring's edge. The first row
            // gets no line above and the last none below, so with three rows only the middle one
            // has both.
            if (index > 0) {
                canvas.drawLine(centerX, child.top.toFloat(), centerX, centerY - dotRadius, linePaint)
            }
            if (index < childCount - 1) {
                canvas.drawLine(centerX, centerY + dotRadius, centerX, child.bottom.toFloat(), linePaint)
            }
            canvas.drawCircle(centerX, centerY, dotRadius.toFloat(), circlePaint)
        }
    }

    fun setData(list: List<KeyValueItem>) {
        removeAllViews()
        this.items = list
        list.forEach {
            val child = inflate(context, R.layout.okash_item_my_loan_child, null)
            child.findViewById<TextView>(R.id.tv_name).text = it.name
            child.findViewById<TextView>(R.id.tv_value).text = it.value

            // A row hides its divider when indexOf places its item at the last index.
            if (items.indexOf(it) == items.size - 1){
                child.findViewById<View>(R.id.divider).hide()
            }

            addView(child)
        }
        // Redraws so the rings match the new rows.
        invalidate()
    }
}
