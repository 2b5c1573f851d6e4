/*
 * Click action for the loop home activity that closes its dialog, then opens the card container on
 * the add-card page.
 */
package team.okash.module.loan.activity

import android.app.Dialog

import team.okash.module.card.OKashCardContainerActivity
import team.okash.module.card.OKashCardPage

internal class BindCardDialogAction(
    private val dialog: Dialog,
    private val activity: OKashLoopHomeActivity,
) : Function0<Unit> {
    override fun invoke() {
        dialog.dismiss()
        // The dialog is dismissed before the card screen is started.
        OKashCardContainerActivity.start(activity, OKashCardPage.ADD_CARD)
    }
}
