/*
 * Calls clearChecked on the pay-method adapter, then redraws the whole list.
 */
package team.okash.module.payment

class PayMethodFooterBindCallback(private val adapter: RepaymentPayMethodAdapter) : () -> Unit {
    override fun invoke() {
        adapter.clearChecked()
        adapter.notifyDataSetChanged()
    }
}
