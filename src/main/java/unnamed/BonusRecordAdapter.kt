/*
 * Paged RecyclerView adapter that inflates one row layout per bonus entry and fills its type and
 * amount text views. PagedListAdapter serves items through getItem, which returns null for
 * placeholder positions not yet loaded, so such rows are left as inflated.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.paging.PagedListAdapter
import com.bridenia.cash.credit.okash.R

/**红利领取记录*/
class BonusRecordAdapter : PagedListAdapter<BonusItem, ViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<BonusItem> = object : DiffUtil.ItemCallback<BonusItem>() {
            override fun areItemsTheSame(oldItem: BonusItem, newItem: BonusItem): Boolean {
                return false
            }

            override fun areContentsTheSame(oldItem: BonusItem, newItem: BonusItem): Boolean {
                return false
            }
        }
    }

    /**
     * The only row layout; every position uses the same view type.
     */
    val layoutResId: Int
        get() = R.layout.okash_item_bonus_record

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val getItem = getItem(position)
        getItem?.let { item ->
            holder.containerView.findViewById<TextView>(R.id.item_bonus_record_type).text =
                item.type
            holder.containerView.findViewById<TextView>(R.id.item_bonus_record_amount).text =
                "+ ${AmountFormatter.formatNairaSuffixed(item.amount)}"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing the parent lets the row's XML layout params apply, while attachToRoot is false
        // because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        return ViewHolder(view)
    }
}
