/*
 * Lists recommended products as Naira-formatted amounts, with at most one row selected. Clicking
 * an unselected row selects it, calls productSelect with that product and reports an analytics
 * event. selectItem lets callers move the highlight from outside without triggering the callback
 * or the event.
 */
package team.okash.module.loan.adapter

import android.widget.TextView
import team.okash.R
import team.okash.analytics.OKashAnalytics
import unnamed.AmountFormatter
import unnamed.BaseListAdapter
import unnamed.MultiProduct
import unnamed.ViewHolder
import unnamed.setClickListener

class OKashRecommendProductAdapter(private val productSelect: (product: MultiProduct) -> Unit) :
    BaseListAdapter<MultiProduct>() {
    override fun getItemLayoutRes(viewType: Int) = R.layout.okash_item_recommend_prouct

    /**
     * -1 means no row is selected.
     */
    var selectedPosition = -1
        private set

    fun setSelectedPosition(value: Int) {
        selectedPosition = value
        notifyDataSetChanged()
    }

    fun selectItem(product: MultiProduct?) {
        if (product == null) {
            return
        }
        // A product not in the list clears the highlight, while a null product leaves it
        // unchanged.
        if (dataList.contains(product)) {
            setSelectedPosition(dataList.indexOf(product))
        } else {
            setSelectedPosition(-1)
        }

    }


    override fun bindItem(holder: ViewHolder, position: Int) {
        // The selected row's text view is disabled, and all other rows stay enabled.
        holder.itemView.findViewById<TextView>(R.id.tv_recommend_product).isEnabled = selectedPosition != position
        val product = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.tv_recommend_product).text = AmountFormatter.formatNaira(product.amount)
        holder.itemView.setClickListener {
            if (position == selectedPosition) {
                return@setClickListener
            }
            setSelectedPosition(position)
            productSelect(product)
            OKashAnalytics.reportEvent(
                "OK_offer_customized_click", "customValue" to product.amount.toString()
            )
        }
    }
}
