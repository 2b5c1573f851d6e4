/*
 * Binds paged loan-history records into list rows and reports row taps to an optional listener.
 * The paging base class takes items from the current list and uses DIFF_CALLBACK to work out which
 * rows changed when a new list is submitted. It calls onBindViewHolder for each visible position,
 * which fills the row's views from the item and installs the click handler.
 */
package team.okash.module.loan_history.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.paging.PagedListAdapter
import team.okash.R
import unnamed.AmountFormatter
import unnamed.LoanHistoryItem
import unnamed.LoanStatusStyle
import unnamed.ViewHolder
import unnamed.setClickListener

class LoanHistoriesAdapter(val listener: OnItemClickListener?) :

    PagedListAdapter<LoanHistoryItem, ViewHolder>(DIFF_CALLBACK) {

    val itemLayoutId = R.layout.okash_item_loan_history

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem returns null for a position whose page is not loaded yet (a placeholder); in
        // that case nothing in the row is set.
        getItem(position)?.let { data ->

            holder.containerView.findViewById<TextView>(R.id.okash_item_loan_id)
                ?.text = data.applyId.toString()

            holder.containerView.findViewById<TextView>(R.id.okash_item_loan_amount)
                ?.text = AmountFormatter.formatNairaFromText(data.loanAmount.orEmpty())

            holder.containerView.findViewById<TextView>(R.id.okash_loan_history_loan_type_value)
                ?.text = data.category

            holder.containerView.findViewById<TextView>(R.id.okash_item_loan_disburse_time)
                ?.text = data.newDisburseTime

            holder.containerView.findViewById<TextView>(R.id.okash_item_loan_status)?.text = data.loanStatus
            // The text color is changed only when LoanStatusStyle yields a color for this status,
            // while the background is assigned in every case.
            LoanStatusStyle.statusTextColor(data.loanStatus)?.toInt()?.also { color ->
                holder.containerView.findViewById<TextView>(R.id.okash_item_loan_status)?.setTextColor(color)
            }
            holder.containerView.findViewById<TextView>(R.id.okash_item_loan_status)?.background =
                LoanStatusStyle.statusBackground(data.loanStatus)
            // The position passed to the listener is the one this row was bound at.
            holder.containerView.setClickListener {
                listener?.onItemClick(position, data)
            }
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LoanHistoryItem>() {

            // Rows are matched by applyId, so an item whose other fields change is treated as the
            // same row updated in place; areContentsTheSame then uses equals to decide whether the
            // row must be rebound.
            override fun areItemsTheSame(
                oldItem: LoanHistoryItem,
                newItem: LoanHistoryItem
            ): Boolean = oldItem.applyId == newItem.applyId

            override fun areContentsTheSame(
                oldItem: LoanHistoryItem,
                newItem: LoanHistoryItem
            ): Boolean = oldItem == newItem
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, it: LoanHistoryItem)
    }

}
