/*
 * Offers static context helpers for Java callers: finding the activity behind a context, and
 * loading a drawable through ContextCompat.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object ContextUtils {
    /** The activity behind [context], looking through context wrappers; null when there is none. */
    @JvmStatic
    fun unwrap(context: Context?): Activity? {
        // A null context skips the loop and returns null.
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            // Each step moves one wrapper down, so a theme wrapper around a tint wrapper around an
            // activity takes two steps to reach it.
            current = current.baseContext
        }
        return null
    }

    @JvmStatic
    fun getDrawable(context: Context, drawableId: Int): Drawable? = ContextCompat.getDrawable(context, drawableId)
}
