/*
 * Rows follow an optional header, and adapter positions past the header map onto the copied
 * trials. There are two view types: the caller's header view, and a padded TextView built for each
 * row.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The repayment schedule list: an optional header, then one row per instalment with its due date
 * and the amount due (less its coupon when the schedule has coupons).
 */
class RepaymentScheduleAdapter(private val couponTotal: Double) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<Trial>()
    private var headerView: View? = null

    /**
     * The trials are copied, so later edits to the caller's list show only after another setItems.
     */
    fun setItems(trials: List<Trial>) {
        items.clear()
        items.addAll(trials)
        notifyDataSetChanged()
    }

    fun addHeaderView(view: View) {
        headerView = view
        notifyDataSetChanged()
    }

    /**
     * This is 0 or 1, and every item index is the adapter position minus it. For example, with a
     * header, position 1 shows items[0].
     */
    private val headerCount get() = if (headerView == null) 0 else 1

    override fun getItemCount(): Int = items.size + headerCount

    override fun getItemViewType(position: Int): Int = if (position < headerCount) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // headerView is non-null here, because the header type is only returned while headerCount
        // is 1.
        val view = if (viewType == TYPE_HEADER) headerView!! else TextView(parent.context).apply {
            setPadding(dpToPxInt(16f, context), dpToPxInt(8f, context), dpToPxInt(16f, context), dpToPxInt(8f, context))
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < headerCount) return
        val trial = items[position - headerCount]
        // With coupons, amountDue 10000 and couponAmount 500 show as 9500. When couponTotal is 0
        // or less, the coupon amount is ignored.
        val due = if (couponTotal > 0) trial.amountDue - trial.couponAmount else trial.amountDue
        (holder.itemView as TextView).text = "${trial.dueDate}   ${AmountFormatter.formatNaira(due)}"
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}
