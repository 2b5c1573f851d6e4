/*
 * Callback for one term position: it clears the term adapter's selection only when the item at pos
 * exists and has status 1, otherwise it shows a not-available toast.
 */
package team.okash.module.loan.adapter

import team.okash.R
import team.okash.utils.showToast
import unnamed.ApplicationHolder

class OKashLoanOfferTermAdapterBindingData4(
    private val adapter: OKashLoanOfferTermAdapter,
    private val pos: Int
) : () -> Unit {
    override fun invoke() {
        val item = adapter.getItem(pos)
        // A missing item also takes the toast branch.
        if (item != null && item.status == 1) {
            adapter.clearSelection()
        } else {
            showToast(
                ApplicationHolder.application,
                ApplicationHolder.application.getString(R.string.okash_product_not_available)
            )
        }
    }
}
