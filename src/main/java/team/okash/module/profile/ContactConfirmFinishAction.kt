/*
 * Callback that ends the contacts step through the fragment's finishAndRefresh.
 */
package team.okash.module.profile

class ContactConfirmFinishAction(private val ctx: OKashProfileContactsFragment) : () -> Unit {
    override fun invoke() {
        ctx.finishAndRefresh()
    }
}
