/*
 * Paints a background of two radial-gradient circles. The larger one is centred at 40% of the
 * width and 60% of the height, with a radius of half the width. The smaller one is centred at 70%
 * of the width and 30% of the height, with a radius of 0.3 of the width, and is drawn over it. For
 * a 1000 by 500 view that gives centre (400, 300) with radius 500, then centre (700, 150) with
 * radius 300.
 */
package team.okash.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class RaiseSuccessBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var primaryGradient: RadialGradient? = null
    private var secondaryGradient: RadialGradient? = null

    private var primaryPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL_AND_STROKE
    }

    private var secondaryPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL_AND_STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val px1: Float = measuredWidth.toFloat() * 0.4f
        val py1: Float = measuredHeight.toFloat() * 0.6f
        val radius1: Float = measuredWidth.toFloat() * 0.5f
        // Shaders are built on the first draw only and then reused, so each gradient keeps the
        // centre and radius measured then; a later size change moves the circle but not its
        // gradient.
        if (primaryGradient == null) {
            primaryGradient = RadialGradient(
                px1,
                py1,
                radius1,
                Color.parseColor("#91F9D3"),
                Color.parseColor("#F9F9F9"),
                Shader.TileMode.CLAMP
            )
            primaryPaint.shader = primaryGradient
        }
        canvas.drawCircle(px1, py1, radius1, primaryPaint)

        val px2: Float = measuredWidth.toFloat() * 0.7f
        val py2: Float = measuredHeight.toFloat() * 0.3f
        val radius2: Float = measuredWidth.toFloat() * 0.3f
        if (secondaryGradient == null) {
            secondaryGradient = RadialGradient(
                px2,
                py2,
                radius2,
                Color.parseColor("#F1F2A6"),
                Color.parseColor("#01000000"),
                Shader.TileMode.CLAMP
            )
            secondaryPaint.shader = secondaryGradient
        }

        // Drawn after the first circle, so it lies on top where the two overlap.
        canvas.drawCircle(px2, py2, radius2, secondaryPaint)
    }
}
