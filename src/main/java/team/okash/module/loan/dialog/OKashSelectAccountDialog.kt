/*
 * Manages one bottom sheet for choosing a loan account. showSheet closes any current sheet and
 * builds a new one around a list adapter, but does not show it, so showDialog must follow. The
 * sheet is kept in dialog, so dismiss and the back button close the latest one. Every dismissal
 * runs dismissCallback, including the one caused when showSheet replaces a sheet.
 */
package team.okash.module.loan.dialog

import unnamed.R
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import team.okash.analytics.OKashAnalytics
import unnamed.LoanAccountRsp
import unnamed.setClickListener

class OKashSelectAccountDialog(val activity: FragmentActivity) {
    /**
     * Holds the latest sheet from showSheet; it is null until the first call.
     */
    var dialog: BottomSheetDialog? = null
    var dismissCallback: (() -> Unit)? = null

    private fun onDialogDismiss(di: DialogInterface) {
        dismissCallback?.invoke()
    }


    fun showSheet(selectedItem: LoanAccountRsp?, dataList: List<LoanAccountRsp>, confirm: (LoanAccountRsp) -> Unit, add: () -> Unit) {
        dismiss()
        dialog = createDialog(
            view = createContentView(
                selectedItem = selectedItem,
                dataList = dataList,
                confirm = confirm,
                add = add
            )
        )
    }

    fun createDialog(
        view: View
    ): BottomSheetDialog {
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(view)
        val bottomSheet: View? = dialog.findViewById(R.id.design_bottom_sheet)
        bottomSheet?.background = null

        view.findViewById<AppCompatImageView>(R.id.aciv_account_back).setClickListener {
            // The close event is reported before the sheet is dismissed.
            OKashAnalytics.reportEvent("OK_offer_change_account_close_click")
            dismiss()
        }

        dialog.setOnDismissListener(
            ::onDialogDismiss
        )
        return dialog
    }

    fun createContentView(
        selectedItem: LoanAccountRsp?,
        dataList: List<LoanAccountRsp>,
        confirm: (LoanAccountRsp) -> Unit,
        add: () -> Unit
    ): View {
        val view = activity.layoutInflater.inflate(R.layout.okash_loan_account_dialog, null)
        // Selection highlighting and the confirm and add handling live in LoanAccountAdapter; this
        // class only passes in the callbacks and the list.
        val adapter = LoanAccountAdapter(activity, selectedItem, confirm, add)
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        view.findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(view.context)
        adapter.setData(dataList)
        return view
    }

    /**
     * Does nothing while dialog is still null.
     */
    fun dismiss() {
        dialog?.dismiss()
    }

    fun showDialog() {
        dialog?.show()
    }
}
