/*
 * Handles the cancel tap on the confirm dialog. It dismisses the dialog only while the owner is
 * not loading, and logs the cancel event either way.
 */
package team.okash.module.loan.dialog

import team.okash.analytics.OKashAnalytics

import unnamed.BackPressDialog

class OKashConfirmCancelClick(
    private val owner: OKashConfirmApplicationDialog,
    private val dialog : BackPressDialog
) : () -> Unit {
    override fun invoke() {
        if(!owner.isLoading()){
            dialog.dismiss()
        }
        OKashAnalytics.trackLocalEvent("loan_product_confirm_cancel_click")
    }
}
