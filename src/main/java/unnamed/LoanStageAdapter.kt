/*
 * Binds a list of repayment stages into rows, with a separate header layout for view type -1.
 * bindItem casts each entry to RepaymentStage and fills the stage counter, status text, status
 * colour and background, and due date. It then shows each optional amount as a label/value pair
 * only when its source field has content, formatting amounts with
 * AmountFormatter.formatNairaFromText.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.TextView

class LoanStageAdapter : BaseListAdapter<Any>() {
    override fun getItemLayoutRes(viewType: Int): Int {
        // View type -1 selects the header layout; every other value selects the stage row layout.
        return if (viewType == -1) R.layout.okash_header_loan_history_stage else R.layout.okash_item_loan_history_stage
    }

    /**
     * Only delegates to the base class and adds no behaviour.
     */
    override fun setData(data: List<Any>) {
        super.setData(data)
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        // Every bound position must hold a RepaymentStage; any other element type throws
        // ClassCastException here.
        val item = dataList[position] as RepaymentStage
        // The denominator is the size of the whole list, so stage "2" in a three-entry list shows
        // "2/3".
        holder.itemView.findViewById<TextView>(R.id.okash_item_stage_value)?.text = item.stage + "/" + dataList.size

        holder.itemView.findViewById<TextView>(R.id.okash_item_loan_status)?.text = item.repaymentStatus
        // Background and text colour are both looked up by the status string, so a status unknown
        // to LoanStatusStyle still gets whatever those lookups return.
        holder.itemView.findViewById<TextView>(R.id.okash_item_loan_status)?.background = LoanStatusStyle.statusBackground(item.repaymentStatus)
        // The colour is applied only when the lookup is non-null; otherwise the TextView keeps
        // whatever colour it already had.
        LoanStatusStyle.statusTextColor(item.repaymentStatus)?.toInt()?.let {
            holder.itemView.findViewById<TextView>(R.id.okash_item_loan_status)?.setTextColor(it)
        }

        holder.itemView.findViewById<TextView>(R.id.okash_item_stage_duetime_value)?.text = item.newDueDate

        // Each optional pair sets visibility in both branches, so its state depends only on this
        // item and not on what the row showed before.
        if (TextUtils.isEmpty(item.newRepayDate)) {
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_repay_date)?.visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_repay_date_value)?.visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_repay_date)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_repay_date_value)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_repay_date_value)?.text = item.newRepayDate
        }

        holder.itemView.findViewById<TextView>(R.id.okash_item_stage_loan_amount_value)?.text = AmountFormatter.formatNairaFromText(item.loanAmount)
        // isEmpty is checked first, so toInt never sees ""; "0" hides the fee row, "150" shows it
        // formatted, and non-integer text such as "12.5" throws NumberFormatException.
        if (TextUtils.isEmpty(item.feeDeduction) || item.feeDeduction.toInt() <= 0) {
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_fee_deduction)?.visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_fee_deduction_value)?.visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_fee_deduction)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_fee_deduction_value)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_fee_deduction_value)?.text = AmountFormatter.formatNairaFromText(item.feeDeduction)
        }
        // The label shows only the first coupon's text, while the value shows couponAmount rather
        // than an amount taken from that coupon; the !! cannot fail because null took the first
        // branch.
        if (item.coupons.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_repayment_coupon)?.visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_repayment_coupon_value)?.visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_repayment_coupon)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_repayment_coupon_value)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_repayment_coupon)?.text = item.coupons!![0].text
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_repayment_coupon_value)?.text = AmountFormatter.formatNairaFromText(item.couponAmount)
        }

        // orEmpty only satisfies the nullable type, since empty and null values were already
        // routed to the hidden branch.
        if (TextUtils.isEmpty(item.luckyUser)) {
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_luck_user)?.visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_luck_user_value)?.visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_luck_user)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_luck_user_value)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_luck_user_value)?.text = AmountFormatter.formatNairaFromText(item.luckyUser.orEmpty())
        }

        // Same show-or-hide rule as luckyUser, applied to the repayment amount.
        if (TextUtils.isEmpty(item.repayment)) {
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_repayment)?.visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_repayment_value)?.visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_repayment)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_repayment_value)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_repayment_value)?.text = AmountFormatter.formatNairaFromText(item.repayment.orEmpty())
        }

        // Same show-or-hide rule again, applied to the payable amount.
        if (TextUtils.isEmpty(item.payable)) {
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_payable)?.visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_payable_value)?.visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_payable)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_payable_value)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.okash_item_stage_payable_value)?.text = AmountFormatter.formatNairaFromText(item.payable.orEmpty())
        }
    }
}
