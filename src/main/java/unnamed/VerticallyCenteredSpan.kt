/*
 * Redraws a text range unchanged, but shifted so its glyph box is centred in the line's band from
 * top to bottom, while keeping its measured width.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class VerticallyCenteredSpan : ReplacementSpan() {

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
        val fontMetricsInt = paint.fontMetricsInt
        // The glyph centre is y plus the mean of ascent and descent. For example, y=50,
        // ascent=-20, descent=6, top=0 and bottom=60 give 43 - 30 = 13, so the text is drawn at
        // 37.
        val offset = (((y + fontMetricsInt.ascent) + (y + fontMetricsInt.descent)) / 2 - (top + bottom) / 2).toFloat()
        text ?: return
        canvas.drawText(text, start, end, x, y - offset, paint)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fontMetrics: Paint.FontMetricsInt?
    ): Int {
        // The width comes only from measureText. fontMetrics is left untouched, so the line height
        // follows the surrounding text.
        return paint.measureText(text, start, end).toInt()
    }
}
