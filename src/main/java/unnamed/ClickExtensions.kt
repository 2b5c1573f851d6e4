/*
 * Sends every click helper through setClickListener, so they all share its click handling. The
 * helpers differ only in whether the action receives the view and whether the view is returned for
 * chaining.
 */
package unnamed

import android.view.View

/** Same as [setClickListener]; returns the view so calls can be chained. */
fun <T : View> T.onSingleClick(action: (View) -> Unit): T {
    setClickListener { action(this) }
    return this
}

/** [View.VISIBLE] when [visible], else [View.GONE]; returns the view so calls can be chained. */
fun <T : View> T.setVisibleOrGone(visible: Boolean): T {
    visibility = if (visible) View.VISIBLE else View.GONE
    return this
}

/**
 * Static versions of the same helpers for Java callers.
 */
object ViewClickUtils {
    @JvmStatic
    fun setOnClick(view: View, action: () -> Unit) = view.setClickListener { action() }

    @JvmStatic
    fun setClickListener(view: View, action: (View) -> Unit) = view.setClickListener { action(view) }
}

/** Debounced click that ignores the clicked view. */
fun View.onClick(action: () -> Unit) = setClickListener { action() }

/** Debounced click that ignores the clicked view. */
fun View.setClickAction(action: () -> Unit) = setClickListener { action() }
