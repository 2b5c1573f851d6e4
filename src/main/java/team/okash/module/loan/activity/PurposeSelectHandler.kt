/*
 * Applies a chosen loan purpose to the home activity by storing its key and text and showing the
 * text in the purpose field. This handler does not close any dialog.
 */
package team.okash.module.loan.activity

import android.widget.TextView

import unnamed.LoanPurposeItem
import unnamed.R

internal class PurposeSelectHandler(
    private val activity: OKashLoopHomeActivity,
) : Function1<LoanPurposeItem?, Unit> {
    override fun invoke(item: LoanPurposeItem?) {
        // A null item leaves the current purpose unchanged.
        if (item == null) return
        OKashLoopHomeActivity.setPurposeKey(activity, item.key)
        OKashLoopHomeActivity.setPurposeText(activity, item.value)
        activity.findViewById<TextView?>(R.id.tv_loan_purpose_des)?.text = item.value
    }
}
