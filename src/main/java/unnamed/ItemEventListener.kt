package unnamed

import android.view.View

/**
 * Item child view event listener
 */
interface ItemEventListener {
    /**
     * Item child click
     */
    fun onItemChildClick(view: View, viewId: Int, dict: Dict)

    /**
     * Item click
     */
    fun onItemClick(view: View, position: Int, dict: Dict?)

    /**
     * Item long press
     */
    fun onItemLongClick(view: View, position: Int, dict: Dict?)

    /**
     * Item header click
     */
    fun onHeaderClick(view: View)

    /**
     * Item footer click
     */
    fun onFooterClick(view: View)
}
