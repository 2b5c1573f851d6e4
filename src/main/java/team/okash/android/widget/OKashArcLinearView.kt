/*
 * A LinearLayout, forced vertical, that paints a filled shape with a curved bottom edge behind its
 * children. Sizes and colors come from OKashArcView attributes. If bgHeight is positive, the shape
 * ends at bgHeight; otherwise it fills the view down to arcPaddingBottom above the bottom. The
 * fill is bgColor unless both gradient colors are nonzero, in which case a cached horizontal
 * gradient is used.
 */
package team.okash.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.LinearLayout
import unnamed.R
import androidx.core.content.res.ResourcesCompat

class OKashArcLinearView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {

    private val clipRect = Rect(0, 0, 0, 0)
    private val arcPath = Path()
    private var arcHeight = 0
    private var arcPaddingBottom = 0
    private var bgHeight = 0
    private var bgColor = 0
    private var lgStartColor = 0
    private var lgEndColor = 0
    private var paint = Paint()
    private var gradient: LinearGradient? = null

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.OKashArcView)
        // ViewGroups skip onDraw by default, so without this call the arc would never be painted.
        setWillNotDraw(false)
        orientation = VERTICAL
        arcHeight = ta.getDimensionPixelSize(R.styleable.OKashArcView_arcHeight, 0)
        arcPaddingBottom = ta.getDimensionPixelSize(R.styleable.OKashArcView_arcPaddingBottom, 0)
        bgHeight = ta.getDimensionPixelSize(R.styleable.OKashArcView_bgHeight, 0)
        bgColor = ta.getColor(R.styleable.OKashArcView_bgColor, ResourcesCompat.getColor(resources, R.color.okash_theme, null))
        lgStartColor = ta.getColor(R.styleable.OKashArcView_lgStartColor, 0)
        lgEndColor = ta.getColor(R.styleable.OKashArcView_lgEndColor, 0)
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = bgColor
        ta.recycle()
    }

    /**
     * XML inflation calls this two-argument constructor, which passes a default style attribute of
     * 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Example: bgHeight 200, arcHeight 40 and width 1000 give a rectangle down to y=160 and a
        // curve from (0,160) with control point (500,200) to (1000,160), which bulges to y=180 at
        // the middle.
        if (bgHeight > 0) {
            // 绘制顶部主色调
            clipRect.set(0, 0, measuredWidth, bgHeight - arcHeight)
            if (lgStartColor != 0 && lgEndColor != 0) {
                if (gradient == null) {
                    // Both y values are 0, so the gradient runs left to right across the width
                    // seen on the first draw; it is then cached, and a later width change keeps
                    // the old length with MIRROR tiling beyond it.
                    gradient = LinearGradient(0F, 0F, clipRect.right.toFloat(), clipRect.top.toFloat(), lgStartColor, lgEndColor, Shader.TileMode.MIRROR)
                }
                paint.shader = gradient
            }
            canvas.drawRect(clipRect, paint)
            // 绘制弧形
            arcPath.reset()
            arcPath.moveTo(0F, (bgHeight - arcHeight).toFloat())
            arcPath.quadTo((measuredWidth shr 1).toFloat(), bgHeight.toFloat(), measuredWidth.toFloat(), (bgHeight - arcHeight).toFloat())
            // The path is left open, but a FILL paint closes it, so the filled area lies between
            // the straight chord and the curve below it and merges with the rectangle.
            canvas.drawPath(arcPath, paint)
        } else {
            // 绘制顶部主色调
            clipRect.set(0, 0, measuredWidth, measuredHeight - arcPaddingBottom - arcHeight)
            if (lgStartColor != 0 && lgEndColor != 0) {
                if (gradient == null) {
                    gradient = LinearGradient(0F, 0F, clipRect.right.toFloat(), clipRect.top.toFloat(), lgStartColor, lgEndColor, Shader.TileMode.MIRROR)
                }
                paint.shader = gradient
            }
            canvas.drawRect(clipRect, paint)
            // 绘制弧形
            arcPath.reset()
            arcPath.moveTo(0F, (measuredHeight - arcHeight - arcPaddingBottom).toFloat())
            arcPath.quadTo((measuredWidth shr 1).toFloat(), measuredHeight.toFloat() - arcPaddingBottom, measuredWidth.toFloat(), (measuredHeight - arcHeight - arcPaddingBottom).toFloat())
            canvas.drawPath(arcPath, paint)
        }
    }
}
