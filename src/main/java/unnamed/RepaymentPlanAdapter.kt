/*
 * Renders a loan's repayment stages (Trial items) as a list. It has an optional header row and a
 * footer row that appears only while loadState is 200. getItemCount adds header, data and footer
 * rows. getItemViewType assigns 1 to the header, 3 to the footer and 2 to stages, and
 * onCreateViewHolder reuses the stored header or footer view for types 1 and 3. bindItem fills one
 * stage card and shows each amount row only when its value is positive. setData returns the
 * adapter to loadState 100.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bridenia.cash.credit.okash.R

class RepaymentPlanAdapter : BaseListAdapter<Trial>() {

    /**
     * The caller supplies this view and it becomes the holder's view directly, so only one header
     * instance ever exists.
     */
    private var headerView: View? = null
    private var footerView: View? = null

    /**
     * Returns 0 or 1; when it is 1, every data row moves down one position.
     */
    private fun headerCount(): Int {
        return if (headerView == null) {
            0
        } else {
            1
        }
    }

    /**
     * A footer row needs both a footer view and loadState 200, so in the idle state it takes no
     * row.
     */
    private fun footerCount(): Int {
        return if (loadState != 200 || footerView == null) {
            0
        } else {
            1
        }
    }

    // 100 = idle, 200 = loading
    private var loadState = 100

    /**
     * The header takes row 0 (view type 1), above the stages.
     */
    fun addHeaderView(view: View) {
        headerView = view
        notifyDataSetChanged()
    }

    override fun getItemLayoutRes(viewType: Int): Int {
        return R.layout.okash_item_loan_trial
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        // While loading, stage rows are left unbound.
        if (loadState == 200) {
            // do nothing;
            return
        }
        if (position < 0 || position > dataList.size - 1) {
            // Skip positions outside the data list
            return;
        }
        val trial = dataList[position]
        val stage = holder.view.findViewById<TextView>(R.id.tv_stage)
        // For example, position 0 of a three-item list inserts "1/3" into the okash_stage format.
        stage.text = String.format(
            holder.view.context.getString(R.string.okash_stage), "${position + 1}/${dataList.size}"
        )
        val disbursedAmountView =
            holder.view.findViewById<TextView?>(R.id.tv_disbursed_amount)
        // The disbursed amount is amountDue less both prepaid parts. For example, 10000 due with
        // 500 fee and 300 interest prepaid shows 9200.
        disbursedAmountView?.text = AmountFormatter.formatNaira(
            trial.amountDue.minus(trial.feePrepaid).minus(trial.interestPrepaid)
        )
        val disbursedAmountLayout =
            holder.view.findViewById<LinearLayout>(R.id.ll_disbursed_amount)
        // The row is hidden when both prepayments are zero or less, because the amount would then
        // not be below amountDue.
        disbursedAmountLayout?.setVisibleOrGone(trial.feePrepaid > 0 || trial.interestPrepaid > 0)

        val prepaidFeeView =
            holder.view.findViewById<TextView?>(R.id.tv_prepaid_fee)
        prepaidFeeView?.text = AmountFormatter.formatNaira(trial.feePrepaid)

        val prepaidFeeLayout =
            holder.view.findViewById<LinearLayout>(R.id.ll_prepaid_fee)
        prepaidFeeLayout?.setVisibleOrGone(
            trial.feePrepaid > 0
        )
        val prepaidInterestView =
            holder.view.findViewById<TextView?>(R.id.tv_prepaid_interest)
        prepaidInterestView?.text = AmountFormatter.formatNaira(trial.interestPrepaid)
        val prepaidInterestLayout =
            holder.view.findViewById<LinearLayout>(R.id.ll_prepaid_interest)
        prepaidInterestLayout?.setVisibleOrGone(
            trial.interestPrepaid > 0
        )

        val repaymentView =
            holder.view.findViewById<TextView?>(R.id.tv_repayment)
        // Repayment is amountDue minus couponAmount, so 10000 with a 1000 coupon shows 9000. Its
        // row's visibility depends only on amountDue.
        repaymentView?.text =
            AmountFormatter.formatNaira(trial.amountDue.minus(trial.couponAmount))

        val repaymentLayout =
            holder.view.findViewById<LinearLayout>(R.id.ll_repayment)
        repaymentLayout?.setVisibleOrGone(
            trial.amountDue > 0
        )

        val repaymentCouponView =
            holder.view.findViewById<TextView?>(R.id.tv_repayment_coupon)
        // The coupon is shown with a leading minus sign as a deduction line.
        repaymentCouponView?.text =
            "-${AmountFormatter.formatNaira(trial.couponAmount)}"
        val repaymentCouponLayout =
            holder.view.findViewById<LinearLayout>(R.id.ll_repayment_coupon)
        repaymentCouponLayout?.setVisibleOrGone(
            trial.couponAmount > 0
        )
        val originationFeeView =
            holder.view.findViewById<TextView?>(R.id.tv_origination_fee)
        originationFeeView?.text =
            AmountFormatter.formatNaira(trial.fee)
        val originationFeeLayout =
            holder.view.findViewById<LinearLayout>(R.id.ll_origination_fee)
        originationFeeLayout?.setVisibleOrGone(
            trial.fee > 0
        )
        val interestView =
            holder.view.findViewById<TextView?>(R.id.tv_interest)
        interestView?.text = AmountFormatter.formatNaira(trial.interest)
        val interestLayout =
            holder.view.findViewById<LinearLayout>(R.id.ll_interest)
        interestLayout?.setVisibleOrGone(
            trial.interest > 0
        )
        val dueDateView =
            holder.view.findViewById<TextView?>(R.id.tv_due_date)
        dueDateView?.text =
            DateFormatter.formatDate(trial.dueDateMills)
        val dueDateLayout =
            holder.view.findViewById<LinearLayout>(R.id.ll_due_date)
        // The due-date row hides when dueDateMills is 0 or negative.
        dueDateLayout?.setVisibleOrGone(
            trial.dueDateMills > 0
        )
        val layoutStub1 =
            holder.view.findViewById<TextView?>(R.id.tv_stage)
        layoutStub1?.text = String.format(
            holder.view.context.getString(R.string.okash_stage), " ${position + 1}/${dataList.size}"
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // 1 = header, 3 = footer
        return if (viewType == 1 && headerView != null) {
            ViewHolder(headerView!!)
        } else if (viewType == 3 && footerView != null) {
            ViewHolder(footerView!!)
        } else {
            // Other types, or a header or footer type whose view is unset, go to the base
            // implementation.
            super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Shift the adapter position past the header and footer rows
        super.onBindViewHolder(holder, position - (headerCount() + footerCount()))
    }

    /**
     * New data always returns the adapter to the idle state, which also hides the footer.
     */
    override fun setData(data: List<Trial>) {
        super.setData(data)
        resetState()
    }

    /**
     * Row count and view types depend on loadState, so a full refresh is needed when it changes.
     */
    fun resetState() {
        loadState = 100
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return headerCount() + super.getItemCount() + footerCount()
    }

    /**
     * With a header, the footer can only be position 1; without one, it is position 0. For
     * example, with a header set while loading, position 0 maps to 1, position 1 to 3, and
     * position 2 onward to 2.
     */
    override fun getItemViewType(position: Int): Int {
        if (headerView != null && position == 0) {
            // header
            return 1
        }
        if (loadState == 200 && footerView != null
            && headerView != null && position == 1
        ) {
            // footer
            return 3
        }
        if (loadState == 200 && footerView != null
            && headerView == null && position == 0
        ) {
            // footer
            return 3
        }

        // normal item
        return 2
    }
}
