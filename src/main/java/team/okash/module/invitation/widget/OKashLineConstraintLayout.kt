/*
 * Draws dashed connector lines between the child views whose tag reads "point". Each layout pass
 * collects those children into targetViews and sorts them from top to bottom. Each draw then runs
 * after the children have drawn and links the bottom centre of each view to the top centre of the
 * next, so the lines sit on top of the children. The list is refreshed only in onLayout, so the
 * lines follow the positions from the last layout.
 */
package team.okash.module.invitation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import java.util.Comparator
import unnamed.R
import unnamed.dpToPx

class OKashLineConstraintLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet?,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attr, defStyleAttr) {

    private var tagKey: String = "point"
    var targetViews: ArrayList<View> = arrayListOf()
    var paint: Paint = Paint()

    init {
        // The whole view draws through a software layer, which is where the dash path effect set
        // below is applied to drawLine.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        paint.color = ContextCompat.getColor(context, R.color.okash_theme)
        paint.isAntiAlias = true
        paint.strokeWidth = 1f.dpToPx(context).toFloat()
        // The dash and the gap are both 4dp, starting at phase 0, with a 1dp stroke and the theme
        // colour.
        val dashEffectBase = 4f.dpToPx(context).toFloat()
        paint.setPathEffect(DashPathEffect(floatArrayOf(dashEffectBase, dashEffectBase), 0f));
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        // With fewer than two tagged views there is no pair to connect, so only the children are
        // drawn.
        if (targetViews.size > 1) {
            // dashed line from the bottom center of each view to the top center of the next one
            (1..targetViews.size - 1).forEach {
                val startView = targetViews[it - 1]
                // Example: a view at x=10, y=0 that is 40 wide and 20 high starts its line at (30,
                // 20), and the line ends at the horizontal middle of the next view's top edge.
                val x1 = startView.x + (startView.width / 2f)
                val y1 = startView.y + startView.height

                val endView = targetViews[it]
                val x2 = endView.x + endView.width / 2f
                val y2 = endView.y
                canvas?.drawLine(x1, y1, x2, y2, paint)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The list is rebuilt from scratch on each layout, so removed or retagged children drop
        // out and entries don't pile up across passes.
        targetViews.clear()
        for (i in 0 until childCount) {
            val v = getChildAt(i)
            // The tag is compared through toString. A null tag yields null, which never equals
            // "point", so untagged children are skipped.
            if (TextUtils.equals(tagKey, v.tag?.toString())) {
                //找到对应tag的view
                targetViews.add(v)
            }
        }
        if (targetViews.size > 1) {
            // Sorting by y makes each segment run to the next view down. sortWith is stable, so
            // views with equal y keep their child order.
            targetViews.sortWith(YOrderComparator())
        }
    }

    private class YOrderComparator : Comparator<View> {
        override fun compare(p0: View, p1: View): Int {
            // View.y includes translationY, so a translated view is ordered by where it currently
            // appears.
            return compareValues(p0.y, p1.y)
        }
    }
}
