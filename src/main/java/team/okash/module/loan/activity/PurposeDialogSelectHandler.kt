/*
 * Applies a loan purpose chosen in the purpose dialog. It stores the purpose key and text on the
 * activity, shows the text in the purpose field, and closes the dialog.
 */
package team.okash.module.loan.activity

import android.widget.TextView

import unnamed.LoanPurposeItem
import unnamed.R

internal class PurposeDialogSelectHandler(
    private val activity: OKashLoopHomeActivity,
) : Function1<LoanPurposeItem?, Unit> {
    override fun invoke(item: LoanPurposeItem?) {
        if (item == null) return
        OKashLoopHomeActivity.setPurposeKey(activity, item.key)
        OKashLoopHomeActivity.setPurposeText(activity, item.value)
        // A null purpose value is shown as an empty string.
        activity.findViewById<TextView?>(R.id.tv_loan_purpose_des)?.text = item.value ?: ""
        // The dialog is closed only if the activity currently holds one.
        activity.purposeDialog?.dismiss()
    }
}
