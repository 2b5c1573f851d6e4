/*
 * Converts dp to pixels using the display density, and reads the screen size in pixels from the
 * application context's display metrics.
 */
package unnamed

import android.content.Context

/**
 * Truncates rather than rounds, so 10dp at density 2.625 gives 26.25, which becomes 26.
 */
fun Float.dp2px(context: Context): Int {
    val scale = context.resources.displayMetrics.density
    return (scale * this).toInt()
}

fun getScreenHeight(context: Context): Int {
    return context.applicationContext.resources.displayMetrics.heightPixels
}

fun getScreenWidth(context: Context): Int {
    return context.applicationContext.resources.displayMetrics.widthPixels
}

fun dpToPx(dp: Float, context: Context): Float {
    return dp * context.resources.displayMetrics.density
}

/**
 * Adding 0.5 before truncation rounds positive values to the nearest pixel: 1.5dp at density 3
 * gives 4.5 + 0.5, which becomes 5.
 */
fun dpToPxInt(dp: Float, context: Context): Int {
    return (dpToPx(dp, context) + 0.5f).toInt()
}
