/*
 * Callback for a tap on a row, given the tapped view and the row's position.
 */
package unnamed

import android.view.View

/** Click on the item at index of a paged list. */
interface ItemClickListener {
    fun onItemClick(view: View, index: Int)
}
