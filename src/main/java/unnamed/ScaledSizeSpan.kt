/*
 * draw and getSize both build their paint through createTextPaint, so the width reserved for the
 * span matches the size of the text drawn.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.ReplacementSpan

/**
 * 以 textSize 的一半（dp）作为字号，并使文本在行内垂直居中绘制
 */
class ScaledSizeSpan(private val textSize: Int) : ReplacementSpan() {

    @Suppress("DEPRECATION")
    private fun createTextPaint(paint: Paint) = TextPaint(paint).apply {
        // A textSize of zero or less keeps the size of the copied paint.
        if (this@ScaledSizeSpan.textSize > 0) {
            textSize = dpToPx(this@ScaledSizeSpan.textSize.toFloat() / 2, ApplicationHolder.application)
        }
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val scaledPaint = createTextPaint(paint)
        val fmi = scaledPaint.fontMetricsInt
        // Offset from the text's centre at baseline y to the line's centre. Example: ascent −20,
        // descent 5, y 40, top 0, bottom 50 gives 65/2 − 25 = 32 − 25 = 7, so the text is drawn at
        // baseline 33.
        val scaledY = ((fmi.ascent + y + y + fmi.descent) / 2 - (top + bottom) / 2).toFloat()
        text ?: return
        canvas.drawText(text, start, end, x, y - scaledY, scaledPaint)
    }

    /**
     * fm is not changed, so the line height still comes from the surrounding text.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int = createTextPaint(paint).measureText(text, start, end).toInt()

}
