package unnamed

import android.content.Context

/** dp to whole pixels, rounded. */
fun Float.dpToPx(context: Context): Int = dpToPxInt(this, context)
