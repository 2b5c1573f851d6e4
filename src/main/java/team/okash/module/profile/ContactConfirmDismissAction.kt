/*
 * Zero-argument callback that dismisses the dialog it was built with.
 */
package team.okash.module.profile

import android.app.Dialog

class ContactConfirmDismissAction(private val bind: Dialog) : () -> Unit {
    override fun invoke() {
        bind.dismiss()
    }
}
