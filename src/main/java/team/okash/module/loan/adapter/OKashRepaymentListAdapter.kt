/*
 * Binds each repayment order into a list row showing loan date, repayment amount, an optional
 * coupon reduction and overdue fee, the due date, and a state label whose colours depend on
 * whether the order's state is 2, the value the adapter treats as overdue. Tapping the row or its
 * button opens OKashRepayActivity. When the tapped order is not overdue but another order in the
 * same list is, showOverdueOrderDialog first lets the user choose between this order and the first
 * overdue one. Tapping the title area opens the loan detail web page. Every overdue lookup scans
 * the adapter's current dataList.
 */
package team.okash.module.loan.adapter

import android.app.Activity
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.bean.RepaymentOrder
import team.okash.module.payment.OKashRepayActivity
import team.okash.module.web.OKashWebActivity
import team.okash.utils.showOverdueOrderDialog
import unnamed.AmountFormatter
import unnamed.ApplicationHolder
import unnamed.BaseListAdapter
import unnamed.DrawableIds
import unnamed.WebUrls
import unnamed.ViewHolder
import unnamed.findActivity
import unnamed.setClickListener
import unnamed.setVisible

class OKashRepaymentListAdapter : BaseListAdapter<RepaymentOrder>() {

    override fun getItemLayoutRes(position: Int): Int {
        return R.layout.okash_item_repayment_list
    }

    /**
     * Returns the first order with state 2 in list order, or null when no order matches or the
     * list is empty; it picks the order to open when the user chooses to settle overdue debt
     * first.
     */
    fun findOverdueOrder(): RepaymentOrder? {
        return dataList.find { it.state == 2 }
    }

    /**
     * Applies the same state-2 test as findOverdueOrder but stops at the first match and returns
     * only a flag, and an empty list yields false.
     */
    fun hasOverdueOrder(): Boolean {
        dataList.forEach {
            if (it.state == 2) {
                return true
            }
        }
        return false
    }

    /**
     * Rows are recycled, so every view whose look varies per order is set explicitly on each bind
     * instead of relying on layout defaults.
     */
    override fun bindItem(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context

        val bean = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.loop_repay_title_tv).apply {
            text = ApplicationHolder.application.getString(R.string.okash_loop_repayment_title1)
        }
        holder.itemView.findViewById<TextView>(R.id.loop_repay_loan_date_tv).apply {
            text = bean.disburseDateFormat
        }
        holder.itemView.findViewById<TextView>(R.id.loop_repay_repayment_amount_tv).apply {
            text = AmountFormatter.formatNaira(bean.repaymentAmount)
        }
        // The reward label and value share one condition and show only when couponAmount is above
        // zero, so a coupon of 0 hides the whole reward line.
        holder.itemView.findViewById<TextView>(R.id.loop_repay_repayment_reward_txt).setVisible(bean.couponAmount > 0)
        holder.itemView.findViewById<TextView>(R.id.loop_repay_repayment_reward_tv).apply {
            setVisible(bean.couponAmount > 0)
            text = String.format(
                ApplicationHolder.application.getString(R.string.okash_repayment_reduce_text),
                AmountFormatter.formatNaira(bean.couponAmount)
            )
        }
        // The overdue-fee label and value are likewise shown only for an overdueAmount above zero,
        // and the amount text is still formatted when they are hidden.
        holder.itemView.findViewById<TextView>(R.id.loop_repay_overdue_fee_txt).setVisible(bean.overdueAmount > 0)
        holder.itemView.findViewById<TextView>(R.id.loop_repay_overdue_fee_tv)
            .apply { setVisible(bean.overdueAmount > 0) }
        holder.itemView.findViewById<TextView>(R.id.loop_repay_overdue_fee_tv).apply {
            text = AmountFormatter.formatNaira(bean.overdueAmount)
        }
        holder.itemView.findViewById<TextView>(R.id.loop_repay_due_date_tv).apply {
            text = bean.dueDateFormat
        }

        // Both branches set the state text, the due-date colour and the button style, so a
        // recycled row that last showed an overdue order does not keep its red styling.
        when (bean.state) {
            2 -> {
                holder.itemView.findViewById<TextView>(R.id.loop_repay_state_tv).apply {
                    val resId: Int = R.color.okash_color_fc5b7f
                    val color = ContextCompat.getColor(ApplicationHolder.application, resId)
                    setTextColor(color)
                    text = ApplicationHolder.application.getString(R.string.okash_loop_repayment_state_overdue)
                }
                holder.itemView.findViewById<TextView>(R.id.loop_repay_due_date_tv).apply {
                    val resId: Int = R.color.okash_color_fc5b7f
                    val color = ContextCompat.getColor(ApplicationHolder.application, resId)
                    setTextColor(color)
                }
                holder.itemView.findViewById<Button>(R.id.loop_repay_btn).apply {
                    setBackgroundResource(DrawableIds.okash_bg_fc5b7f)
                    val resId: Int = R.color.okash_color_fc5b7f
                    val color = ContextCompat.getColor(ApplicationHolder.application, resId)
                    setTextColor(color)
                }
            }
            else -> {
                holder.itemView.findViewById<TextView>(R.id.loop_repay_state_tv).apply {
                    val resId: Int = R.color.okash_color_1dcf9f
                    val color = ContextCompat.getColor(ApplicationHolder.application, resId)
                    setTextColor(color)
                    text = ApplicationHolder.application.getString(R.string.okash_loop_repayment_state_repaid)
                }
                holder.itemView.findViewById<TextView>(R.id.loop_repay_due_date_tv).apply {
                    val resId: Int = R.color.okash_color_515f68
                    val color = ContextCompat.getColor(ApplicationHolder.application, resId)
                    setTextColor(color)
                }
                holder.itemView.findViewById<Button>(R.id.loop_repay_btn).apply {
                    setBackgroundResource(DrawableIds.okash_bg_28ba64)
                    val resId: Int = R.color.okash_color_1dcf9f
                    val color = ContextCompat.getColor(ApplicationHolder.application, resId)
                    setTextColor(color)
                }
            }
        }

        // 还款期数为 1
        if (TextUtils.equals("1", bean.periods)) {
            // TextUtils.equals tolerates null, so a null periods value falls to the else branch:
            // periods "1" shows the plain due-date label, and any other value, such as "3", shows
            // the next-repayment label.
            holder.itemView.findViewById<TextView>(R.id.loop_repay_due_date_txt)
                .setText(R.string.okash_due_date)
        } else {
            holder.itemView.findViewById<TextView>(R.id.loop_repay_due_date_txt)
                .setText(R.string.okash_text_next_repayment_due_date_small)
        }


        // The handler captures this bind's bean but calls hasOverdueOrder at tap time, so it
        // reacts to the list's current contents. For example, tapping a state-1 order while
        // another order has state 2 shows the dialog, while tapping the state-2 order itself
        // starts repayment directly.
        holder.itemView.setClickListener {
            if (bean.state != 2 && hasOverdueOrder()) {
                // onOverdue falls back to bean when findOverdueOrder returns null by the time the
                // user answers.
                showOverdueOrderDialog(holder.itemView.context.findActivity() as Activity, onContinue = {
                    OKashRepayActivity.start(holder.itemView.context, bean)
                }, onOverdue = {
                    // 优先处理逾期的订单
                    OKashRepayActivity.start(
                        holder.itemView.context, findOverdueOrder() ?: bean
                    )
                })
            } else {
                OKashRepayActivity.start(holder.itemView.context, bean)
            }
            // The event is reported on every tap, right after the dialog is shown or the activity
            // is started, not after the user's choice.
            OKashAnalytics.reportEvent("OK_offer_repayment_loanbills_click")
        }

        // The button repeats the row's click logic, so both entry points lead to the same
        // repayment flow and the same analytics event.
        holder.itemView.findViewById<Button>(R.id.loop_repay_btn).setClickListener {
            if (bean.state != 2 && hasOverdueOrder()) {
                showOverdueOrderDialog(holder.itemView.context.findActivity() as Activity, onContinue = {
                    OKashRepayActivity.start(holder.itemView.context, bean)
                }, onOverdue = {
                    // 优先处理逾期的订单
                    OKashRepayActivity.start(
                        holder.itemView.context, findOverdueOrder() ?: bean
                    )
                })
            } else {
                OKashRepayActivity.start(holder.itemView.context, bean)
            }
            OKashAnalytics.reportEvent("OK_offer_repayment_loanbills_click")
        }

        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_title).setClickListener {
            // The detail address is built by appending applyNo as a query parameter:
            // loanDetailUrl, then ?applyNo=, then the order's applyId.
            val url: String = WebUrls.loanDetailUrl
            OKashWebActivity.start(holder.itemView.context,
                url + "?applyNo=" + bean.applyId
            )
            OKashAnalytics.reportEvent(
                "OK_repayment_main_details_click",
                Pair("page", "repay_list")
            )
        }
    }

}
