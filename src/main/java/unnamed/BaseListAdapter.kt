/*
 * Base RecyclerView adapter that inflates a row per view type and counts items, while subclasses
 * choose layouts and fill each holder. Each data change swaps in the whole list and redraws every
 * row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T> : RecyclerView.Adapter<ViewHolder>() {
    var dataList: List<T> = emptyList()
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val layoutId = getItemLayoutRes(viewType)
        val view = inflater.inflate(layoutId, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Open so subclasses can act on new data, while updateData does the actual swap.
     */
    open fun setData(data: List<T>) {
        updateData(data)
    }

    fun updateData(data: List<T>) {
        this.dataList = data
        // Rebinds every visible row, since no diff of old and new items is made.
        notifyDataSetChanged()
    }

    @LayoutRes
    abstract fun getItemLayoutRes(viewType: Int): Int
    abstract fun bindItem(holder: ViewHolder, position: Int)

    override fun getItemCount(): Int = dataList.size

    fun getItem(pos: Int): T? {
        // Returns null when pos is at or beyond the size; for example, pos 3 with three items
        // gives null.
        return if (itemCount > pos) {
            dataList[pos]
        } else {
            null
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
