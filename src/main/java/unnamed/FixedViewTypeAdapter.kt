/*
 * Adapter that shows its constructor's viewType as the item layout, reporting one more item than
 * its base and binding nothing.
 */
package unnamed

class FixedViewTypeAdapter(
    private val viewType: Int,
) : BaseListAdapter<Void>() {
    override fun getItemLayoutRes(viewType: Int): Int = this.viewType

    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun bindItem(holder: ViewHolder, position: Int) {

    }
}
