/*
 * Binds paged withdrawal records into rows of the bonus record layout. The DiffUtil callback lets
 * the paged adapter work out which rows changed when a new paged list arrives.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.bridenia.cash.credit.okash.R

/**
 * The paged withdrawal records: each row shows the record's type and its amount (in naira), in
 * the bonus record row layout.
 */
class WithdrawalRecordAdapter : PagedListAdapter<WithdrawalRecord, ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Two items count as the same row only when they are the same object, and a row's text is
         * redrawn only when the two items are not equal.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<WithdrawalRecord> = object : DiffUtil.ItemCallback<WithdrawalRecord>() {
            override fun areItemsTheSame(oldItem: WithdrawalRecord, newItem: WithdrawalRecord): Boolean = oldItem === newItem

            override fun areContentsTheSame(oldItem: WithdrawalRecord, newItem: WithdrawalRecord): Boolean = oldItem == newItem
        }
    }

    /**
     * The parent supplies the layout params, and attachToRoot is false because RecyclerView adds
     * the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.okash_item_bonus_record, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A placeholder row (not loaded yet) keeps its previous text.
        val item = getItem(position) ?: return
        holder.containerView.findViewById<TextView>(R.id.item_bonus_record_type).text = item.type
        holder.containerView.findViewById<TextView>(R.id.item_bonus_record_amount).text =
            AmountFormatter.formatNairaSuffixed(item.amount)
    }
}
