/*
 * Shows repayment channels as a list, styling each row by its position and passing the tapped
 * channel's type, name and link to the confirm callback.
 */
package team.okash.module.payment

import android.widget.TextView
import team.okash.R
import unnamed.BaseListAdapter
import unnamed.RepaymentChannelItem
import unnamed.ViewHolder
import unnamed.setClickListener

class OKashPaymentWaysAdapter(private val confirm: (type: String, name: String, linkUrl: String) -> Unit): BaseListAdapter<RepaymentChannelItem>() {

    /**
     * The view type is the position itself, so getItemLayoutRes gives row 0 ways1, row 1 ways2 and
     * every later row ways3.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemLayoutRes(viewType: Int): Int {
        return when (viewType) {
            0 -> R.layout.okash_item_payment_ways1
            1 -> R.layout.okash_item_payment_ways2
            else -> R.layout.okash_item_payment_ways3
        }
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        // Rows from index 2 onward get " >" appended to the name.
        when (position) {
            0 -> holder.itemView.findViewById<TextView>(R.id.btn_next).text = getItem(position)?.name
            1 -> holder.itemView.findViewById<TextView>(R.id.btn_next).text = getItem(position)?.name
            else -> holder.itemView.findViewById<TextView>(R.id.btn_next).text = getItem(position)?.name + " >"
        }
        // The item is looked up by position at tap time, and null fields are sent as empty
        // strings.
        holder.itemView.setClickListener {
            confirm.invoke(getItem(position)?.type?:"", getItem(position)?.name?:"", getItem(position)?.linkUrl?:"")
        }


    }


}
