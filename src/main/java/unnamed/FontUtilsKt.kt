/*
 * Sets a TextView typeface from assets/font/ plus the font's name, printing any load failure.
 */
package unnamed

import android.graphics.Typeface
import android.widget.TextView
import team.okash.utils.Font

fun TextView.applyFont(font: Font) {
    try {
        typeface = Typeface.createFromAsset(context.assets, "font/" + font.name)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
