/*
 * Measures as 1×1 pixels and draws nothing while still holding text; any collapsed cursor triggers
 * moveCursorToEnd.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import androidx.appcompat.widget.AppCompatEditText

/**
 *
* @description: 零大小的edittext，用于光标控制
*/
class ZeroSizeEditText(context: Context): AppCompatEditText(context) {

    /**
     * Ignores both measure specs, so the view always reports a size of 1 by 1.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(1, 1)
    }

    override fun onDraw(canvas: Canvas) {
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // Only a collapsed selection triggers moveCursorToEnd; range selections are left as they
        // are.
        if (selStart == selEnd) {
            moveCursorToEnd()
        }
    }

}
