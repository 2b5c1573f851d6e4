/*
 * Lists repayment amount options with their coupon deductions and lets the user pick one. Rows
 * come from the inherited dataList and bindItem renders each one. A tap goes through selectItem,
 * which rewrites every item's isChecked and redraws, and then the optional clickListener gets the
 * tapped position. The last row is labelled as the whole remaining balance instead of a formatted
 * amount.
 */
package team.okash.module.payment.dialog

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import team.okash.R
import team.okash.bean.RepaymentItem
import unnamed.AmountFormatter
import unnamed.BaseListAdapter
import unnamed.ViewHolder
import androidx.core.content.res.ResourcesCompat
import unnamed.setClickListener
import unnamed.setVisible

class AmountWithCouponAdapter(
    val clickListener: BaseListAdapter.OnItemClickListener?
) : BaseListAdapter<RepaymentItem>() {
    override fun getItemLayoutRes(position: Int): Int = R.layout.okash_item_repayment_amount

    /**
     * Checks every entry that compares equal to the item at pos and unchecks the rest, then
     * redraws all rows so only the new choice shows as selected.
     */
    fun selectItem(pos: Int) {
        dataList.forEach {
            if (getItem(pos) == it) {
                it.isChecked = true
            } else {
                it.isChecked = false
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Every entry of dataList gets a row. A null or empty list gives zero rows.
        return if (dataList.isNullOrEmpty()) {
            0
        } else {
            dataList.size
        }
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        val item = dataList[position]

        // The final entry gets the all-remaining label instead of its amount; with three items,
        // positions 0 and 1 show formatted amounts and position 2 shows the label.
        if (position != dataList.size - 1) {
            holder.view.findViewById<TextView>(R.id.tv_repayment_amount).text =
                AmountFormatter.formatNairaFromText(item.amount)
        } else {
            holder.view.findViewById<TextView>(R.id.tv_repayment_amount).text =
                holder.view.context.getString(R.string.okash_all_remaining)
        }
        // Extra spacing appears only below the last row and above the first, so a one-item list
        // shows both.
        holder.view.findViewById<View>(R.id.v_padding_bottom)
            .setVisible(position == dataList.size - 1)

        holder.view.findViewById<View>(R.id.v_padding_top)
            .setVisible(position == 0)

        // The coupon figure is shown as a deduction with a leading minus sign.
        holder.view.findViewById<TextView>(R.id.tv_coupon_amount).text =
            "-${AmountFormatter.formatNairaFromText(item.couponMaxAmount)}"

        holder.view.findViewById<ImageView>(R.id.iv_check)
            .setVisible(item.isChecked)

        // Checked rows get the theme text colour and a tinted background. Both branches set both
        // values, because rows are recycled and must not keep an earlier row's styling.
        if (item.isChecked) {
            holder.view.findViewById<TextView>(R.id.tv_repayment_amount)
                .setTextColor(
                    ResourcesCompat.getColor(
                        holder.view.resources,
                        R.color.okash_theme,
                        null
                    )
                )
            holder.view.findViewById<LinearLayout>(R.id.ll_root)
                .setBackgroundResource(
                    R.color.okash_color_f4fff8
                )
        } else {
            holder.view.findViewById<TextView>(R.id.tv_repayment_amount)
                .setTextColor(
                    ResourcesCompat.getColor(
                        holder.view.resources,
                        R.color.okash_color_42526e,
                        null
                    )
                )
            holder.view.findViewById<LinearLayout>(R.id.ll_root)
                .setBackgroundResource(
                    R.color.white
                )
        }

        holder.view.findViewById<LinearLayout>(R.id.ll_root)
            .setClickListener {
                selectItem(position)
                clickListener?.onItemClick(holder.view, position)
            }
        val readyMessage = "amount = ${item.amount} set ready"
    }
}
