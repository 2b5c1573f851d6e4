/*
 * Shows a list of repayment amounts in a bottom sheet and hands the tapped RepaymentItem to a
 * caller-supplied confirm callback. showAmountSheet inflates the list, wires the adapter to a
 * click listener that reads back from that same adapter, and builds the dialog, but it does not
 * display it; showSheet must be called afterwards. Dismissal is reported through onSheetDismissed.
 */
package team.okash.module.payment.dialog

import android.content.DialogInterface
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import team.okash.bean.RepaymentItem

import unnamed.BaseListAdapter
import android.app.Activity
import unnamed.R

class OKashRepaymentAmountDialog(private val activity: Activity) {

    /**
     * Defaults to an empty lambda; setting it to null makes a dismissal call nothing.
     */
    var onSheetDismissed: (() -> Unit)? = {}

    private var dialog: BottomSheetDialog? = null

    private var adapter: AmountWithCouponAdapter? = null

    /**
     * Each call replaces both the adapter and the dialog, so later hideSheet and showSheet calls
     * act on the newest sheet only.
     */
    fun showAmountSheet(list: List<RepaymentItem>, confirm: (RepaymentItem) -> Unit) {
        val contentView = createContentView(list, confirm)
        dialog = createDialog(contentView)
        // The Material container is looked up after setContentView so the sheet opens fully
        // expanded rather than at its peek height.
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.apply {
            BottomSheetBehavior.from(this).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun createDialog(view: View): BottomSheetDialog {
        return BottomSheetDialog(activity).apply {
            setContentView(view)
            // Clearing the container background lets only the inflated layout's own drawing show.
            findViewById<View>(R.id.design_bottom_sheet)?.background = null
            setOnDismissListener { handleDismiss(it) }
        }
    }

    private fun createContentView(list: List<RepaymentItem>, confirm: (RepaymentItem) -> Unit): View {
        val contentView = activity.layoutInflater.inflate(R.layout.okash_dialog_repayment_amount, null)
        val rvAmount = contentView.findViewById<RecyclerView>(R.id.rv_amount)
        adapter = AmountWithCouponAdapter(AmountClickListener(confirm, this))
        rvAmount.adapter = adapter
        rvAmount.layoutManager = LinearLayoutManager(activity)
        adapter?.setData(list)
        return contentView
    }

    fun hideSheet() {
        // hide() only makes the sheet invisible and keeps it for showSheet; it does not trigger
        // the dismiss listener.
        dialog?.hide()
    }

    fun showSheet() {
        dialog?.show()
    }

    private fun handleDismiss(di: DialogInterface?) {
        onSheetDismissed?.invoke()
    }

    private class AmountClickListener(
        private val confirm: (RepaymentItem) -> Unit,
        private val dialog: OKashRepaymentAmountDialog
    ) : BaseListAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // The item is read from the dialog's current adapter at the clicked position; the
            // sheet stays open, so closing it is left to the confirm callback.
            val item = dialog.adapter?.getItem(position) as RepaymentItem?
            confirm.invoke(item!!)
        }
    }

}
