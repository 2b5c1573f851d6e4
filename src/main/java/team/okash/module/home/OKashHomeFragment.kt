package team.okash.module.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import team.okash.module.loan.OKashGetFundsFragment
import team.okash.module.loan.OKashMarketingFragment
import unnamed.BaseAnalyticsFragment
import unnamed.BaseFragment

/**
 * The HOME tab of OKashActivity. It hosts one page at a time: while the account profile still
 * names a page to fill in (OKashAccountProfile.page), the apply page (OKashMarketingFragment);
 * once the profile is complete, the loan offer page with the limit and funds
 * (OKashGetFundsFragment), which opens the loan apply screen.
 */
class OKashHomeFragment : BaseAnalyticsFragment() {

    /** Shared with the activity, so the account tab reads the same profile. */
    private val homeViewModel: OKashHomeViewModel by activityViewModels()

    private var containerId = View.NO_ID

    companion object {
        private const val TAG_MARKET = "home_market"
        private const val TAG_FUNDS = "home_funds"

        fun newInstance() = OKashHomeFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val frame = FrameLayout(inflater.context)
        frame.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        containerId = savedInstanceState?.getInt("containerId", View.NO_ID)
            ?.takeIf { it != View.NO_ID } ?: View.generateViewId()
        frame.id = containerId
        return frame
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("containerId", containerId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homeViewModel.pageLiveData.observe(viewLifecycleOwner) { showPage(it) }
        homeViewModel.loadHomeData()
    }

    /**
     * A blank page means nothing is left to fill in. The current child is replaced only when the
     * kind of page changes, so a refresh keeps the page's state.
     */
    private fun showPage(page: String?) {
        val tag = if (page.isNullOrEmpty()) TAG_FUNDS else TAG_MARKET
        if (childFragmentManager.findFragmentByTag(tag) != null || isStateSaved) {
            return
        }
        val fragment: Fragment = if (tag == TAG_FUNDS) {
            OKashGetFundsFragment.newInstance()
        } else {
            OKashMarketingFragment.newInstance(arguments)
        }
        childFragmentManager.beginTransaction()
            .replace(containerId, fragment, tag)
            .commit()
    }

    /**
     * Back goes to the shown page first; true when it handled it.
     */
    fun handleBackPressed(): Boolean {
        if (!isAdded) {
            return false
        }
        val current = childFragmentManager.findFragmentById(containerId)
        return (current as? BaseFragment)?.onBackPressed() ?: false
    }
}
