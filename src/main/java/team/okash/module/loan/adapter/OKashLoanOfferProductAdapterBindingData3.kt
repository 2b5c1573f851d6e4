/*
 * Callback that clears the product adapter's current selection each time it is invoked.
 */
package team.okash.module.loan.adapter

class OKashLoanOfferProductAdapterBindingData3(
    private val adapter: OKashLoanOfferProductAdapter,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        adapter.clearSelection()
    }
}
