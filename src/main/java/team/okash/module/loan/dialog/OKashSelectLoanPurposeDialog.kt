/*
 * Runs the same flow for picking a loan purpose from a list of Dict entries. showSheet replaces
 * any current sheet with a new one that is not yet shown, showDialog shows it, and every dismissal
 * runs dismissCallback. Picking an item only calls confirm. Nothing in this class closes the sheet
 * at that point, so the caller decides when to dismiss.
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
import team.okash.module.loan.adapter.OKashLoanPurposeAdapter
import unnamed.Dict
import unnamed.setClickListener

class OKashSelectLoanPurposeDialog(val activity: FragmentActivity) {
    var dialog: BottomSheetDialog? = null
    var dismissCallback: (() -> Unit)? = null

    private fun onDialogDismiss(di: DialogInterface) {
        dismissCallback?.invoke()
    }

    fun showSheet(
        currentIndex: Int,
        dataList: List<Dict>,
        confirm: (Dict) -> Unit
    ) {
        dismiss()
        dialog = createDialog(
            view = createContentView(
                currentIndex = currentIndex,
                dataList = dataList,
                confirm = confirm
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

        view.findViewById<AppCompatImageView>(R.id.aciv_loan_purpose_back).setClickListener {
            // This goes through dismiss(), closing the sheet stored in dialog rather than the
            // local one.
            dismiss()
        }

        dialog.setOnDismissListener(
            ::onDialogDismiss
        )
        return dialog
    }

    fun createContentView(
        currentIndex: Int,
        dataList: List<Dict>,
        confirm: (Dict) -> Unit
    ): View {
        val view = activity.layoutInflater.inflate(R.layout.okash_loan_purpose_dialog, null)
        // The lambda forwards the picked Dict to confirm unchanged.
        val adapter = OKashLoanPurposeAdapter { confirm(it) }
        view.findViewById<RecyclerView>(R.id.loan_purpose_recycler_view).adapter = adapter
        view.findViewById<RecyclerView>(R.id.loan_purpose_recycler_view).layoutManager = LinearLayoutManager(view.context)
        adapter.setData(dataList)
        // The position is set after setData so that currentIndex refers to the list just loaded;
        // for example, 0 points at dataList's first entry.
        adapter.setSelectedPosition(currentIndex)
        return view
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun showDialog() {
        dialog?.show()
    }
}
