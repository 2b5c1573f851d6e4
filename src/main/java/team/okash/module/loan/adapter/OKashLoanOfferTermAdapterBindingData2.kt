/*
 * Callback that marks the term adapter as selected when invoked.
 */
package team.okash.module.loan.adapter

class OKashLoanOfferTermAdapterBindingData2(private val adapter: OKashLoanOfferTermAdapter) :
    () -> Unit {
    override fun invoke() {
        adapter.selected = true
    }
}
