/*
 * Click handler that closes the given dialog, then starts the card container activity on its
 * add-card page from the given activity.
 */
package team.okash.utils

import android.app.Activity
import team.okash.module.card.OKashCardContainerActivity
import team.okash.module.card.OKashCardPage
import unnamed.AppAlertDialog
import unnamed.Callback2

class BindCardDialogCallback(private val dialog: AppAlertDialog,
                             private val activity: Activity) : Callback2<Unit> {

    override fun invoke() {
        dialog.dismiss()
        OKashCardContainerActivity.start(activity, OKashCardPage.ADD_CARD)
    }
}
