/*
 * Adapter typed to LoanServiceItem entries that extends BaseListAdapter.
 */
package unnamed

import team.okash.module.main.bean.LoanServiceItem

class LoanServiceAdapter : BaseListAdapter<LoanServiceItem>() {

    fun getFooterHolder(): BaseListAdapter.OnItemClickListener {
        throw NullPointerException()
    }
}
