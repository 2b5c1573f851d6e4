package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Switch this view between [View.VISIBLE] and [View.GONE]. */
fun View.setVisible(visible: Boolean) {
	visibility = if (visible) View.VISIBLE else View.GONE
}

/** Switch this view to [View.GONE]. */
fun View.hide() = setVisible(false)

/** Switch this view between [View.INVISIBLE] and [View.VISIBLE]. */
fun View.setInvisible(invisible: Boolean) {
	// INVISIBLE still takes layout space, unlike GONE.
	visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

/** Switch this view to [View.VISIBLE]. */
fun View.show() = setVisible(true)

/** Switch this view to [View.VISIBLE] only when [visible] is true, else to [View.GONE]. */
fun View.setVisibleIfTrue(visible: Boolean?) {
	setVisible(visible == true)
}

/** Inflates [layout] with this view group as its parent. */
fun ViewGroup.inflate(layout: Int, attachToRoot: Boolean = false): View {
	// With attachToRoot true, LayoutInflater returns this parent instead of the new view. By
	// default the parent only supplies layout params.
	return LayoutInflater.from(context).inflate(layout, this, attachToRoot)
}

