/*
 * Shows two record pages, bonus and withdrawal, in a ViewPager tied to a TabLayout; both are built
 * when the view is created. selectWithdrawalTab jumps straight to the second page and needs the
 * view to exist.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import team.okash.module.invitation.fragment.OKashBonusRecordFragment
import team.okash.module.invitation.fragment.OKashWithdrawalRecordFragment

class WithdrawalRecordFragment : BaseFragment() {

    companion object {
        fun newInstance(): WithdrawalRecordFragment {
            return WithdrawalRecordFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is not attached here because the fragment manager adds the returned view to
        // the container.
        return inflater.inflate(R.layout.okash_fragment_withdrawal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pages are child fragments, so they live and go with this fragment's view.
        view?.findViewById<ViewPager>(R.id.withdrawal_view_pager)?.apply {
            adapter = childFragmentManager.let {
                TabPagerAdapter(it, arrayOf<Fragment>(
                        OKashBonusRecordFragment.newInstance(),
                        OKashWithdrawalRecordFragment.create()
                ))
            }
        }
        // setupWithViewPager rebuilds the tabs from the adapter. The tab titles are therefore set
        // after it, since any set earlier would be replaced.
        view.findViewById<TabLayout>(R.id.withdrawal_tab_layout)
                .setupWithViewPager(view.findViewById<ViewPager>(R.id.withdrawal_view_pager))
        view?.findViewById<TabLayout>(R.id.withdrawal_tab_layout)?.getTabAt(0)?.text = "Bonus record"
        view?.findViewById<TabLayout>(R.id.withdrawal_tab_layout)?.getTabAt(1)?.text = "Withdrawal record"
    }

    fun selectWithdrawalTab() {
        // view!! throws if this is called before onCreateView or after onDestroyView. The jump to
        // index 1, the tab titled Withdrawal record, has no smooth scroll.
        view!!.findViewById<ViewPager>(R.id.withdrawal_view_pager).setCurrentItem(1, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
