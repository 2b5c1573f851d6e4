/*
 * List adapter for repayment channels that draws each row as checked or unchecked. Tapping a row
 * leaves only that row checked and reports the tap to analytics by channel type.
 * getSelectedChannel reads the current choice back.
 */
package team.okash.module.payment

import android.widget.ImageView
import android.widget.TextView
import team.okash.R
import team.okash.analytics.OKashAnalytics
import unnamed.BaseListAdapter
import unnamed.RepaymentChannelItem
import unnamed.ViewHolder
import unnamed.hide
import unnamed.setClickListener
import unnamed.show

class OKashPayChannelAdapter : BaseListAdapter<RepaymentChannelItem>() {

    /**
     * Returning the position gives every row its own view type.
     */
    override fun getItemViewType(position: Int) = position

    override fun getItemLayoutRes(position: Int) = R.layout.okash_item_pay_channel

    override fun bindItem(holder: ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        // A checked row swaps in the checked icon and shows the checked label instead of the plain
        // one; both labels get the same name below.
        if(item.isChecked){
            holder.view.findViewById<ImageView>(R.id.iv_cb).setImageResource(R.drawable.okash_icon_checked)
            holder.view.findViewById<TextView>(R.id.tv_repay_channel).hide()
            holder.view.findViewById<TextView>(R.id.tv_repay_channel_checked).show()
        }else{
            holder.view.findViewById<ImageView>(R.id.iv_cb).setImageResource(R.drawable.okash_icon_unchecked)
            holder.view.findViewById<TextView>(R.id.tv_repay_channel).show()
            holder.view.findViewById<TextView>(R.id.tv_repay_channel_checked).hide()
        }
        holder.view.findViewById<TextView>(R.id.tv_repay_channel).text = item.name
        holder.view.findViewById<TextView>(R.id.tv_repay_channel_checked).text = item.name
        holder.view.setClickListener {
            selectChannel(position)
            // Types "1", "2" and "3" report ussd, card and bank; any other type is selected
            // without an analytics event.
            when (item.type) {
                "1" -> {
                    OKashAnalytics.reportEvent(
                        "OK_repayment_main_method_click",
                        Pair("repay_channel", "ussd")
                    )
                }

                "2" -> {
                    OKashAnalytics.reportEvent(
                        "OK_repayment_main_method_click",
                        Pair("repay_channel", "card")
                    )
                }

                "3" -> {
                    OKashAnalytics.reportEvent(
                        "OK_repayment_main_method_click",
                        Pair("repay_channel", "bank")
                    )
                }
            }
        }
    }

    fun selectChannel(position: Int) {
        // Example: tapping position 2 of four rows leaves only index 2 checked; an out-of-range
        // position unchecks every row.
        dataList.forEachIndexed { index, repaymentChannelItem ->
            repaymentChannelItem.isChecked = position == index
        }
        notifyDataSetChanged()
    }

    fun getSelectedChannel(): RepaymentChannelItem? {
        // Returns null when no row is checked.
        return dataList.firstOrNull { it.isChecked }
    }
}
