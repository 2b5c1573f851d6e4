/*
 * Single-choice list adapter for loan purposes: each row shows its item's value, and the row at
 * selectedPosition switches to the checked views. A row click moves the selection through
 * setSelectedPosition, which redraws the whole list and then passes the newly selected item to
 * productSelect.
 */
package team.okash.module.loan.adapter

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import team.okash.R
import unnamed.BaseListAdapter
import unnamed.Dict
import unnamed.ViewHolder
import unnamed.hide
import unnamed.setClickListener
import unnamed.show

class OKashLoanPurposeAdapter(private val productSelect: (Dict) -> Unit) :
    BaseListAdapter<Dict>() {
    override fun getItemLayoutRes(viewType: Int): Int = R.layout.okash_item_loan_purpose

    /**
     * Starts at 0, so the first row is drawn as checked before any click, yet productSelect is not
     * called for it.
     */
    var selectedPosition = 0
        private set

    fun setSelectedPosition(value: Int) {
        selectedPosition = value
        notifyDataSetChanged()
        // If getItem yields null for this position, the callback is skipped.
        getItem(selectedPosition)?.let { productSelect(it) }
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        if (position < 0 || position > dataList.size - 1) {
            return
        }
        val item = dataList[position]
        val tvName = holder.view.findViewById<TextView?>(R.id.tv_item)
        tvName?.let {
            it.text = item.value
        }

        val tvItemChecked = holder.view.findViewById<TextView?>(R.id.tv_item_checked)
        tvItemChecked?.let {
            it.text = item.value
        }
        if (position == selectedPosition) {
            holder.view.findViewById<AppCompatImageView>(R.id.iv_checked).show()
            holder.view.findViewById<TextView>(R.id.tv_item_checked).show()
            holder.view.findViewById<TextView>(R.id.tv_item).hide()
        } else {
            holder.view.findViewById<AppCompatImageView>(R.id.iv_checked).hide()
            holder.view.findViewById<TextView>(R.id.tv_item_checked).hide()
            holder.view.findViewById<TextView>(R.id.tv_item).show()
        }

        // item click
        holder.view.setClickListener {
            // Clicking the already checked row does nothing, so productSelect fires only on a
            // change.
            if (selectedPosition == position) {
                return@setClickListener
            }
            setSelectedPosition(position)
        }
    }
}
