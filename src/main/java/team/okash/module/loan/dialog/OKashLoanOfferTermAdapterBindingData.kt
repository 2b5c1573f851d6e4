/*
 * A callback bound to one adapter position. When invoked, an item at pos with status 1 makes the
 * adapter run showUnavailable(), while any other status or a missing item shows the
 * product-not-available toast.
 */
package team.okash.module.loan.dialog

import team.okash.R
import unnamed.ApplicationHolder
import team.okash.utils.showToast

class OKashLoanOfferTermAdapterBindingData(
    private val adapter: OKashLoanOfferTermAdapter,
    private val pos: Int
):() -> Unit{
    override fun invoke() {
        val item = adapter.getItem(pos)
        if(item!=null && item.status ==1){
            adapter.showUnavailable()
        }else{
            ApplicationHolder.application.showToast(ApplicationHolder.application.getString(R.string.okash_product_not_available))
        }
    }
}
