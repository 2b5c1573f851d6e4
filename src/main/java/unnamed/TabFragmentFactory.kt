/*
 * Builds a fresh fragment for the tab at each pager position.
 */
package unnamed

import team.okash.OKashActivity
import team.okash.module.account.OKashAccountFragment
import team.okash.module.home.OKashHomeFragment
import team.okash.module.loan.OKashRepaymentFragment

class TabFragmentFactory(val tabs: List<OKashActivity.Tab>) :
    LazyFragmentAdapter.PageFactory<BaseAnalyticsFragment> {
    override fun create(i: Int): BaseAnalyticsFragment {
        // An index outside tabs throws from get. The when covers all three tabs, so it needs no
        // else.
        return when (tabs.get(i)) {
            OKashActivity.Tab.HOME -> OKashHomeFragment.newInstance()
            OKashActivity.Tab.REPAYMENT -> OKashRepaymentFragment.newInstance()
            OKashActivity.Tab.ACCOUNT -> OKashAccountFragment()
        }
    }
}
