/*
 * Click handler whose sole action is dismissing its dialog.
 */
package team.okash.utils

import unnamed.AppAlertDialog
import unnamed.Callback2

class HomePrizeDismissCallback(private val dialog: AppAlertDialog): Callback2<Unit> {
    override fun invoke() {
        dialog.dismiss()
    }
}
