/*
 * Shows the user's coupons as a paged list in one of two modes, set by the coupons_use_type
 * argument: value 0 is the my-coupons mode, and any other value or null is the invalid-coupons
 * mode. onViewCreated fixes the call order: readArguments sets couponsUseType before
 * initActionBar, initRecyclerView and observeViewModel read it, and observers are attached before
 * setAvailable starts the first load. Pages reach the adapter through couponsList, while
 * couponsResponse drives the empty state and the invalid-coupons entry. Tapping an item asks the
 * view model to check the coupon, and a successful check closes the activity.
 */
package team.okash.module.coupons

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp
import team.okash.module.coupons.bean.rsp.MineCouponsRsp
import team.okash.module.coupons.viewmodel.OKashMineCouponsViewModel
import team.okash.module.main.OKashServiceType

import unnamed.BaseAnalyticsFragment
import unnamed.BroadcastHelper
import unnamed.CheckCouponsRequest
import unnamed.CheckCouponsResponse
import unnamed.R
import unnamed.SpaceItemDecoration
import unnamed.dpToPx
import unnamed.onClick
import unnamed.postOnMainThread
import unnamed.setClickListener
import unnamed.setVisible

/**
 * 我的券
 */
class OKashMineCouponsFragment : BaseAnalyticsFragment() {
    
    /**
     * Built on first use, which happens in initRecyclerView after readArguments, so the mode
     * passed to MineCouponsAdapter reflects couponsUseType. The item callback starts a usage check
     * whose result comes back through couponDetail to handleOperationResult.
     */
    val mAdapter by lazy {
        MineCouponsAdapter(isMyCouponsMode(), activity!!) {
            viewModel.checkCouponUsage(CheckCouponsRequest(it.id), it.couponType)
            // A couponType equal to the string of LOAN's ordinal plus 1 is reported with the
            // repayment events. Every other type, including null, is reported with the my_loan
            // events.
            if (TextUtils.equals(it.couponType, (CouponsType.LOAN.ordinal + 1).toString())) {
                OKashAnalytics.trackLocalEvent("account_mycoupons_useitnow_repayment")
                OKashAnalytics.reportOpayEvent("OK_account_mycoupons_useitnow_repayment")
            } else {
                OKashAnalytics.trackLocalEvent("account_mycoupons_useitnow_my_loan")
                OKashAnalytics.reportOpayEvent("OK_account_mycoupons_useitnow_my_loan")
            }
        }
    }
    
    /**
     * 页面类型，见 [CouponsTypePage]
     */
    var couponsUseType: Int? = null
    
    val viewModel: OKashMineCouponsViewModel by viewModels()
    
    /**
     * Pull-to-refresh path. It hides the invalid-coupons entry and clears the adapter with
     * submitList(null) so old items do not stay on screen, then asks the view model to reload for
     * the current mode.
     */
    private fun refreshCoupons() {
        requireView().findViewById<View>(R.id.view_invalid_coupons).setVisible(false)
        mAdapter.submitList(null)
        viewModel.setAvailable(isMyCouponsMode())
    }
    
    companion object {
        fun newInstance(couponsUseType: Int): OKashMineCouponsFragment {
            val fragment = OKashMineCouponsFragment()
            val bundle = Bundle()
            bundle.putInt("coupons_use_type", couponsUseType)
            fragment.arguments = bundle
            return fragment
        }
    }
    
    fun finishWithServiceType(response: CheckCouponsResponse) {
        // A CASH or AGENT serviceType first sends a local tab-changed broadcast and a
        // status-changed broadcast that carries serviceType. Any other service type only finishes
        // the hosting activity.
        if (response.serviceType == OKashServiceType.CASH.id || response.serviceType ==
                OKashServiceType.AGENT.id) {
            LocalBroadcastManager
                    .getInstance(activity!!).sendBroadcast(
                            Intent("team.okash.actiontab_changed")
                    )
            val intent = Intent()
            intent.putExtra("serviceType", response.serviceType)
            BroadcastHelper.sendBroadcastWithType("team.okash.actionstatus_changed", intent)
            activity?.finish()
        } else {
            activity?.finish()
        }
    }
    
    fun readArguments() {
        // A missing key reads as 0, the my-coupons mode. Null arguments leave couponsUseType null,
        // which isMyCouponsMode treats as the invalid mode.
        couponsUseType = arguments?.getInt("coupons_use_type", 0)
    }
    
    fun initRecyclerView() {
        requireView().findViewById<View>(R.id.view_invalid_coupons)?.onClick {
            activity?.let {
                // Opens a new container on the UNAVAILABLE page. The remaining arguments are null
                // because that page reads only the page type.
                OKashCouponsContainerActivity.launch(it, null,
                        CouponsTypePage.UNAVAILABLE, null, null, null)
                OKashAnalytics.trackLocalEvent("account_mycoupons_invalidcoupons_click")
                OKashAnalytics.reportOpayEvent("OK_account_mycoupons_invalidcoupons_click")
            }
            
        }
        
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The vertical spacing is half of 20dp, which is 10dp. If the fragment has no context, the
        // elvis return exits initRecyclerView here, before the adapter and refresh listener are
        // set.
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
                .addItemDecoration(
                        SpaceItemDecoration(
                                0,
                                20f.dpToPx(context ?: return) / 2
                        )
                )
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).itemAnimator = null
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.setColorSchemeResources(
                R.color.okash_text_666)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
                ?.setOnRefreshListener {
                    refreshCoupons()
                }
    }
    
    fun initActionBar() {
        requireView().findViewById<OKashActionBar>(R.id.action_bar).apply {
            elevation = 0f
            setBackHidden(false)
            setContentColor(ContextCompat.getColorStateList(context, R.color.okash_text_333))
            setBackground(R.color.okash_color_white)
            setTitle(
                    when (couponsUseType) {
                        0 -> R.string.okash_my_coupons
                        else -> R.string.okash_invalid_coupons_title
                    }
            )
        }
    }
    
    fun isMyCouponsMode(): Boolean {
        return when (couponsUseType) {
            0 -> true
            else -> false
        }
    }
    
    fun observeViewModel() {
        
        viewModel.failureMessage.observe(this) {
            showToast(it)
        }
        
        viewModel.failureVisible.observe(this) {
            onLoadingChanged(it)
        }
        
        viewModel.couponsList.observe(this) {
            updateLoadState(it)
        }
        
        viewModel.couponsResponse.observe(this) {
            onCouponsLoaded(it)
        }
        
        viewModel.couponDetail.observe(this) {
            handleOperationResult(it)
        }
        
        viewModel.errorMessage.observe(this) {
            showErrorToast(it)
        }
        
        // The spinner is shown before the first load, and showEmptyState turns it off after
        // couponsResponse arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true
        viewModel.setAvailable(isMyCouponsMode())
        
    }
    
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.okash_fragment_mine_coupons, container, false)
    }
    
    fun showEmptyState(isShow: Boolean) {
        requireView().findViewById<View>(R.id.empty_coupons_layout).setVisible(isShow)

        // Stops the refresh spinner 800 ms later. The view is looked up again through view?
        // because the fragment's view may already be destroyed by then.
        postOnMainThread(800L) {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing =
                    false
        }
    }
    
    override fun onResume() {
        super.onResume()
        activity?.apply {
            // Checked on every resume, so the banner hides once the user enables notifications in
            // settings and comes back.
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                val layout = findViewById<AppCompatTextView>(R.id.coupons_turn_on_notify)
                layout?.visibility = View.GONE
            } else {
                val turnOnNotify = findViewById<AppCompatTextView>(R.id.coupons_turn_on_notify)
                turnOnNotify?.visibility = View.VISIBLE
                
                val turnNotify = findViewById<AppCompatTextView>(R.id.coupons_turn_on_notify)
                turnNotify?.setClickListener {
                    val localIntent = Intent()
                    // First tries the app notification settings screen with both the standard
                    // extras and the app_package/app_uid extras. If starting it throws, the same
                    // intent is reused with the app details action and a package URI, keeping the
                    // extras already added.
                    try {
                        localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        localIntent.putExtra(
                                "android.provider.extra.APP_PACKAGE", packageName
                        )
                        localIntent.putExtra(
                                "android.provider.extra.CHANNEL_ID",
                                applicationInfo.uid
                        )
                        localIntent.putExtra("app_package", packageName)
                        localIntent.putExtra(
                                "app_uid",
                                applicationInfo.uid
                        )
                        startActivity(localIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        localIntent.data = Uri.fromParts("package", packageName, null)
                        localIntent.putExtra("package", packageName)
                        startActivity(localIntent)
                    }
                }
            }
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        initActionBar()
        initRecyclerView()
        observeViewModel()
        if (isMyCouponsMode()) {
            OKashAnalytics.reportOpayEvent("OK_account_mycoupons_show")
        } else {
            OKashAnalytics.reportOpayEvent("OK_account_mycoupons_invalidcoupons")
        }
    }
    
    private fun showToast(message: String) {
        showErrorMsgDefault(message)
    }
    
    private fun onLoadingChanged(isLoading: Boolean) {
        setLoadingState(isLoading)
    }
    
    private fun updateLoadState(pagedList: PagedList<MineCouponsItemRsp>?) {
        mAdapter.submitList(pagedList)
    }
    
    private fun onCouponsLoaded(couponsRsp: MineCouponsRsp?) {
        
        // The empty state comes from the view model's list rather than from couponsRsp, so it
        // updates even when couponsRsp is null.
        showEmptyState(viewModel.isListEmpty())
        
        // In my-coupons mode with no coupons, the invalid-coupons entry shows only when
        // unavailableCoupon is true. When there are coupons, the entry is hidden and the flag goes
        // to the adapter's rulesVisible instead.
        if (isMyCouponsMode() && couponsRsp != null) {
            if (viewModel.isListEmpty()) {
                requireView().findViewById<View>(R.id.view_invalid_coupons)
                        .setVisible(couponsRsp.unavailableCoupon)
            } else {
                requireView().findViewById<View>(R.id.view_invalid_coupons).setVisible(false)
                mAdapter.rulesVisible = couponsRsp.unavailableCoupon
            }
        }
    }
    
    private fun handleOperationResult(response: CheckCouponsResponse?) {
        // code 1 marks a usable coupon. Any other code shows the server message; a null message or
        // null response shows the fallback text.
        if (response?.code == 1) {
            finishWithServiceType(response)
        } else {
            Toast.makeText(activity,
                    response?.message ?: "This coupon is not available at this time",
                    Toast.LENGTH_SHORT)
                    .show()
        }
    }
    
    private fun showErrorToast(message: String) {
        showErrorMsgDefault(message)
    }
}
