/*
 * Builds, binds and reacts to removal of per-position item views.
 */
package unnamed

import android.view.View

interface ItemRenderer<T> {

    fun createView(position: Int): View

    fun bindView(position: Int, view: View, data: T)

    fun onItemRemoved(index: Int)

}
