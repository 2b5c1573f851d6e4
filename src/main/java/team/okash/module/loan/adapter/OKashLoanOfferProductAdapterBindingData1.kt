/*
 * Callback that marks the product adapter as selected when invoked.
 */
package team.okash.module.loan.adapter

class OKashLoanOfferProductAdapterBindingData1(private val adapter: OKashLoanOfferProductAdapter) :
    () -> Unit {
    override fun invoke() {
        adapter.selected = true
    }
}
