/*
 * Click handler that only dismisses the given dialog.
 */
package team.okash.utils

import unnamed.AppAlertDialog
import unnamed.Callback2

class GpdUnavailableDismissCallback(private val dialog: AppAlertDialog): Callback2<Unit> {
    override fun invoke() {
        dialog.dismiss()
    }
}
