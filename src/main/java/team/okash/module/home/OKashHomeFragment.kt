/*
 * Hosts a single child page in a FrameLayout it builds itself, choosing the page from the page
 * string that the shared home view model publishes. It chains the three marketing pop-ups through
 * the dialog view model. Status broadcasts and loan events call reload, which fetches the home
 * data again and posts RefreshHomeEvent for the child. Back presses are forwarded to the current
 * child.
 */
package team.okash.module.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import team.okash.module.loan.OKashGetFundsFragment
import team.okash.module.loan.OKashMarketingFragment
import team.okash.utils.createHtmlMarketingDialog
import team.okash.utils.createMarketCouponDialog
import team.okash.utils.createMarketingDialog
import team.okash.utils.openUrl
import unnamed.BaseAnalyticsFragment
import unnamed.BaseFragment
import unnamed.GetMoreLoanEvent
import unnamed.LoanDetailEvent
import unnamed.LoanSuccessEvent
import unnamed.MarketingActivityResponse
import unnamed.MarketingCouponRsp
import unnamed.MarketingPopResponse
import unnamed.RefreshHomeEvent

/**
 * The HOME tab of OKashActivity. It hosts one page at a time: while the account profile still
 * names a page to fill in (OKashAccountProfile.page), the apply page (OKashMarketingFragment);
 * once the profile is complete, the loan offer page with the limit and funds
 * (OKashGetFundsFragment), which opens the loan apply screen. It shows the home pop-ups, and
 * reloads when the user's status changes (profile and limit steps, a payout, a settled loan).
 */
class OKashHomeFragment : BaseAnalyticsFragment() {

    /** Shared with the activity, so the account tab reads the same profile. */
    private val homeViewModel: OKashHomeViewModel by activityViewModels()
    private val dialogViewModel: OKashDialogContainerViewModel by viewModels()

    /**
     * Id of the child container. It must stay the same after recreation, or restored child
     * fragments would have no view to attach to.
     */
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
        // A saved id is reused; a fresh one is generated only on first creation or when none was
        // saved.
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
        // Each view creation loads the home data again.
        homeViewModel.loadHomeData()
        // The pop-ups queue in a fixed order: the pop window, the activity, the coupon, each asked
        // for once the one before has answered.
        dialogViewModel.marketingPopData.observe(viewLifecycleOwner) { pop: MarketingPopResponse? ->
            if (pop?.popWindows == true) showDialog(createHtmlMarketingDialog(requireActivity(), pop.bubbleHeader, pop.bubbleBody))
            // Asked for whether or not the pop window was shown, so a missing pop never blocks the
            // next one.
            dialogViewModel.loadMarketingActivity()
        }
        dialogViewModel.marketingActivityData.observe(viewLifecycleOwner) { pop: MarketingActivityResponse? ->
            // An empty answer (no campaign, or a failure) shows nothing.
            if (pop != null && !pop.imageUrl.isNullOrEmpty()) {
                showDialog(createMarketingDialog(requireActivity(), pop.imageUrl, pop.buttonColor, pop.buttonText,
                    pop.buttonTextColor, { openUrl(pop.redirectLink.orEmpty(), activity) }, {}))
            }
            // The coupon likewise loads after the activity answer, whether or not a dialog was
            // shown.
            dialogViewModel.loadMarketingCoupon()
        }
        dialogViewModel.marketingCouponData.observe(viewLifecycleOwner) { coupon: MarketingCouponRsp? ->
            if (coupon != null) showDialog(createMarketCouponDialog(requireActivity(), coupon.title, coupon.couponType, coupon.amountType))
        }
        // Starts the chain only after all three observers are in place.
        dialogViewModel.loadMarketingPop()
    }

    /** The profile, the limit and the shown page load again (the page's own data with RefreshHomeEvent). */
    private fun reload() {
        homeViewModel.loadHomeData()
        EventBus.getDefault().post(RefreshHomeEvent())
    }

    override fun onBroadcastReceived(action: String?, intent: Intent?) {
        super.onBroadcastReceived(action, intent)
        // Other actions only go to the base class.
        if (action == "team.okash.actionstatus_changed") reload()
    }

    /**
     * Each of these three events reloads the home, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoanSuccessEvent) = reload()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoanDetailEvent) = reload()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetMoreLoanEvent) = reload()

    /**
     * A blank page means nothing is left to fill in. The current child is replaced only when the
     * kind of page changes, so a refresh keeps the page's state.
     */
    private fun showPage(page: String?) {
        // Any non-empty page gives the apply page; null or "" gives the loan offer page.
        val tag = if (page.isNullOrEmpty()) TAG_FUNDS else TAG_MARKET
        // A page of the same kind already shown is kept. After state is saved a commit would
        // throw, so nothing changes then.
        if (childFragmentManager.findFragmentByTag(tag) != null || isStateSaved) {
            return
        }
        val fragment: Fragment = if (tag == TAG_FUNDS) {
            OKashGetFundsFragment.newInstance()
        } else {
            // The apply page gets this fragment's own arguments.
            OKashMarketingFragment.newInstance(arguments)
        }
        // replace removes the other kind of page, if present, from the container.
        childFragmentManager.beginTransaction()
            .replace(containerId, fragment, tag)
            .commit()
    }

    /**
     * Back goes to the shown page first; true when it handled it.
     */
    fun handleBackPressed(): Boolean {
        // A fragment that is not attached has no child manager to ask, so back is not handled.
        if (!isAdded) {
            return false
        }
        val current = childFragmentManager.findFragmentById(containerId)
        // No child, or a child that is not a BaseFragment, leaves back unhandled.
        return (current as? BaseFragment)?.onBackPressed() ?: false
    }
}
