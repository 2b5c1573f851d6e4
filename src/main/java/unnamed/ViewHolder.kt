/*
 * A holder with no logic of its own; adapters find child views through containerView.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Plain holder of one inflated item view; [view] and [containerView] are its itemView. */
open class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    val containerView: View
        get() = view
}
