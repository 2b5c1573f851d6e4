/*
 * Lists contracts by template name and forwards taps on each row's click view to the listener,
 * with that view and the row's position.
 */
package team.okash.module.contract

import android.widget.TextView
import team.okash.R
import unnamed.BaseListAdapter
import unnamed.ContractRsp
import unnamed.ViewHolder
import unnamed.onClick

class OKashContractAdapter(private val onItemClickListener: BaseListAdapter.OnItemClickListener) : BaseListAdapter<ContractRsp>() {
    override fun getItemLayoutRes(position: Int): Int {
        return R.layout.okash_item_contract
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.containerView.findViewById<TextView>(R.id.item_contract_name).text = item.templateName
        holder.containerView.findViewById<TextView>(R.id.click_view).onClick {
            // position is the one captured at bind time; the row gets a new listener whenever it
            // is bound again.
            onItemClickListener.onItemClick(holder.containerView.findViewById<TextView>(R.id.click_view), position)
        }
    }
}
