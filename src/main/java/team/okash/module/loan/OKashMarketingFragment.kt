/*
 * Runs the loan marketing screen: it fills the amount, notice and button texts from ConfigCache,
 * observes several view models for banners, notices, greeting, coupon bubble and the mono
 * entrance, and drives the apply flow. Apply either shows a permission-request fragment or asks
 * marketViewModel for details; onApplyResult then opens a web page, calls handleUnavailable, or
 * checks GPS and requests location permission, whose success loads the account profile that
 * onAccountProfile routes to an account page or a limit fetch. The mono flow goes confirm dialog,
 * openMonoConnect, countdown dialog with monoAuth, polling in onMonoCodeSent, then a success or
 * failure dialog in onMonoStatus. Dialog fields hold the one live instance of each popup, so a new
 * one replaces the old, and onDetach dismisses them all and stops polling.
 */
package team.okash.module.loan

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bridenia.cash.credit.okash.common.analytics.AnalyticsManager
import com.bridenia.cash.credit.okash.core.util.handleUnavailable
import com.sunfusheng.marqueeview.MarqueeView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import team.okash.analytics.OKashAnalytics
import team.okash.analytics.OKashEventReportUtil
import team.okash.android.widget.viewpager.OKashBannerViewPager
import team.okash.bean.ItemBanner
import team.okash.module.account.AccountMenuPage
import team.okash.module.account.OKashAccountContainerActivity
import team.okash.module.account.OKashAccountProfile
import team.okash.module.card.OKashCardContainerActivity
import team.okash.module.card.OKashCardPage
import team.okash.module.home.OKashHomeViewModel
import team.okash.module.home.OKashPermissionRequestFragment
import team.okash.module.loan.viewmodel.OKashGetFundsViewModel
import team.okash.module.loan.viewmodel.OKashMarketViewModel
import team.okash.module.main.OKashServiceType
import team.okash.module.riskcontrol.OKashRiskControlManager
import team.okash.module.web.OKashWebActivity
import team.okash.utils.createRaiseSuccessDialog
import team.okash.utils.createRaiseCountDownDialog
import team.okash.utils.createMonoConfirmDialog
import team.okash.utils.createRaiseFailedDialog
import team.okash.utils.createRaiseTimeOutDialog
import unnamed.HuoshanManager
import unnamed.AmountFormatter
import unnamed.AppExecutors
import unnamed.Permissions
import unnamed.IgreeDetailRsp
import unnamed.RiskDetailRequest
import unnamed.ItemBannerPagerAdapter
import unnamed.BaseAnalyticsFragment
import unnamed.R as CommonR
import unnamed.MarketingPagePopRsp
import unnamed.CrashReporter
import unnamed.ConfigCache
import unnamed.AllowAccessConfig
import unnamed.IntervalTimer
import unnamed.PrefsStore
import unnamed.AnalyticsParam
import unnamed.GpsLocationHelper
import unnamed.OkashSession
import unnamed.MonoAuthRequest
import unnamed.MonoAuthRsp
import unnamed.MonoBannerRsp
import unnamed.MonoBannerReq
import unnamed.MonoLinkedEvent
import unnamed.AuthInfo
import unnamed.MonoAuthInfoRequest
import androidx.lifecycle.MutableLiveData
import unnamed.PermissionCallback
import unnamed.PermissionManager
import unnamed.PermissionRetryEvent
import unnamed.R
import unnamed.SystemConfigUpdatedEvent
import unnamed.UserPrefs
import unnamed.hide
import unnamed.AuthConfig
import unnamed.dpToPxInt
import unnamed.formatMonoAccount
import unnamed.getScreenWidth
import unnamed.LocationFilter
import unnamed.log
import unnamed.openMonoConnect
import unnamed.postOnMainThread
import unnamed.BroadcastHelper
import unnamed.setClickListener
import unnamed.ContextUtils
import unnamed.show
import unnamed.setVisible

/**
 * 申请页
 */
class OKashMarketingFragment : BaseAnalyticsFragment() {

    /**
     * Built once by showGPDUnavailableDialog and reused on every later call, so its views and
     * listeners are set up only the first time.
     */
    private var gpsUnavailableDialog: Dialog? = null
    /**
     * Each mono dialog is kept in a field so it can be dismissed before a replacement is created,
     * and again in onDetach.
     */
    private var countdownDialog: Dialog? = null
    private var accountLinkedDialog: Dialog? = null
    private var authFailedDialog: Dialog? = null

    private val marketViewModel: OKashMarketViewModel by viewModels()
    /**
     * Shared with the host activity, so its loadHomeData and failure state are the activity's, not
     * this fragment's.
     */
    private val activityHomeViewModel: OKashHomeViewModel by activityViewModels()
    /**
     * A second fragment-scoped instance of the same class, separate from activityHomeViewModel;
     * all mono requests, polling and countdown state go through this one.
     */
    private val homeViewModel: OKashHomeViewModel by viewModels()
    private val fundsViewModel: OKashGetFundsViewModel by viewModels()
    // banner轮播定时器
    private val countdownTimer =
        IntervalTimer(AppExecutors.MainThreadExecutor())
    private val serviceType = OKashServiceType.CASH.id
    private val stateHolder = MutableLiveData<Any>()
    /**
     * Holds the confirm dialog from the mono entrance click; the click handler dismisses any
     * previous one before creating a new one.
     */
    private var monoAuthDialog: Dialog? = null
    private var underAuDialog: Dialog? = null

    companion object {
        /**
         * A null bundle leaves the fragment's arguments null.
         */
        fun newInstance(bundle: Bundle? = null): OKashMarketingFragment {
            val fragment = OKashMarketingFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned view itself.
        return inflater.inflate(R.layout.okash_fragment_market, container, false)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The banner timer is started in bindBannerList with this fragment as owner; cancelling it
        // here stops further ticks once the fragment is destroyed.
        countdownTimer.cancel()
    }


    override fun onDetach() {
        super.onDetach()
        // Detaching dismisses every tracked mono dialog, and cancelCountDown plus polling = false
        // stop the status checks that onMonoCodeSent started.
        monoAuthDialog?.dismiss()
        countdownDialog?.dismiss()
        accountLinkedDialog?.dismiss()
        authFailedDialog?.dismiss()
        underAuDialog?.dismiss()
        homeViewModel.cancelCountDown()
        homeViewModel.polling = false
    }

    /**
     * Views are looked up through the nullable view, so if there is no view yet, no listener is
     * set; onViewCreated calls this after the observers are in place.
     */
    private fun initClickListener() {
        val backView = view?.findViewById<ImageView>(R.id.iv_back)
        if (backView != null) {
            backView.setClickListener {
                activity?.onBackPressed()
            }
        }
        val applyButton = view?.findViewById<Button>(R.id.btn_market_apply)
        if (applyButton != null) {
            applyButton.setClickListener {
                AnalyticsManager.logEvent2("Myloan_Applynow_click")
                // The permission fragment is shown only when the config flag is on and this mobile
                // number has not yet been marked allowed. Its callback only records the flag, so
                // the detail request is not sent from it; the next tap takes the else branch.
                if (AllowAccessConfig.isEnabled() &&
                    !UserPrefs.isAccessAllowed(OkashSession.mobile)) {
                    showCustomDialog(
                        OKashPermissionRequestFragment().apply {
                            setCallback {
                                UserPrefs.setAccessAllowed(
                                    OkashSession.mobile,
                                    true
                                )
                            }
                        }
                    )
                } else {
                    // The response comes back through marketViewModel.detail, observed in
                    // observeMarketViewModel, and is handled in onApplyResult.
                    marketViewModel.igreeDetail(RiskDetailRequest(
                        OkashSession.mobile,
                        OKashServiceType.CASH.id, 1))
                }
            }
        }
    }

    /**
     * Three cases: a valid last location runs the action with no event; otherwise an open GPS
     * provider runs it and reports availability; otherwise the action is skipped and the GPS
     * dialog is shown. A null activity at the second check returns without running anything.
     */
    private fun checkGpsAndRun(result: () -> Unit) {
        if (LocationFilter.isValid(GpsLocationHelper.getLastLocation())) {
            result.invoke()
        } else if (GpsLocationHelper.isGpsLocationOpen(activity ?: return)) {
            result.invoke()
            OKashAnalytics.reportEvent("home_gps_available")
        } else {
            OKashAnalytics.reportEvent("home_gps_unavailable")
            showGPDUnavailableDialog()
        }
    }

    /**
     * Only onSuccess is overridden here. On success it starts location updates bound to the
     * activity lifecycle, asks for the account profile (handled by onAccountProfile) and collects
     * risk data under "apply_click".
     */
    private fun requestPermissions(
        descRes: Int = CommonR.string.common_permission_description,
        reapplyDescRes: Int = CommonR.string.common_permission_reapply_description
    ) {
        PermissionManager.getInstance().request(activity,
            Permissions.locationPermission,
            object : PermissionCallback {
                @SuppressLint("MissingPermission")
                override fun onSuccess() {
                    activity?.let { GpsLocationHelper.startLocationUpdates(it.lifecycle, it) }
                    marketViewModel.getAccountProfile()
                    OKashRiskControlManager.collect("apply_click")
                }
            }, reapplyDescRes)
    }


    /**
     * Funds loading and errors use the same handlers as the market and home models, so whichever
     * model emits last sets the loading state and message.
     */
    private fun setupFundsViewModel() {
        fundsViewModel.loading.observe(viewLifecycleOwner) {
            setLoadingState(it)
        }
        fundsViewModel.errorMessage.observe(viewLifecycleOwner) {
            showErrorMsg(it)
        }
        fundsViewModel.actionStatusChanged.observe(viewLifecycleOwner) {
            // Any emission, whatever its value, sends the action-status broadcast.
            BroadcastHelper.sendActionType("team.okash.actionstatus_changed")
        }
    }

    /**
     * Requests are started here alongside the observers; since LiveData delivers its current value
     * to a new active observer, a popup response that arrives before observe is still handled.
     */
    private fun observeMarketViewModel() {
        marketViewModel.detail.observe(viewLifecycleOwner) {
            onApplyResult(it)
        }
        marketViewModel.marketingPagePop()
        marketViewModel.marketingPopup.observe(viewLifecycleOwner) {
            bindCoupon(it)
        }
        marketViewModel.loadMarketData()

        // The activity-scoped home data loads after a 1000 ms delay, and only if the activity
        // still exists and is neither finishing nor destroyed at that moment.
        postOnMainThread(1000L) {
            if (activity != null) {
                if (activity?.isDestroyed != true && activity?.isFinishing != true) {
                    activityHomeViewModel.loadHomeData()
                }
            }
        }


        marketViewModel.failureVisible.observe(viewLifecycleOwner) {
            setLoadingState(it)
        }

        marketViewModel.failureMessage.observe(viewLifecycleOwner) {
            showErrorMsg(it)
        }

        marketViewModel.notices.observe(viewLifecycleOwner) {
            bindNotices(it)
        }

        marketViewModel.greetingWords.observe(viewLifecycleOwner) {
            showHelloText(it)
        }

        marketViewModel.banners.observe(viewLifecycleOwner) {
            bindBannerList(it)
        }

        // An invalid-card message both reports an event and opens the bind-card dialog with the
        // message text.
        marketViewModel.invalidCardMessage.observe(viewLifecycleOwner) {
            OKashAnalytics.reportEvent("loan_product_invalid_card")
            showBindCardDialog(it)
        }

        marketViewModel.accountProfileData.observe(viewLifecycleOwner) {
            onAccountProfile(it)
        }

        activityHomeViewModel.failureVisible.observe(viewLifecycleOwner) {
            setLoadingState(it)
        }
        activityHomeViewModel.failureMessage.observe(viewLifecycleOwner) {
            showErrorMsg(it)
        }

        homeViewModel.failureVisible.observe(viewLifecycleOwner) {
            setLoadingState(it)
        }
        homeViewModel.failureMessage.observe(viewLifecycleOwner) {
            showErrorMsg(it)
        }
        // Requests the mono banner; the three mono LiveData below form a chain, since each handler
        // triggers the request whose result the next observer receives.
        homeViewModel.getMonoBanner(MonoBannerReq(1))
        homeViewModel.monoBannerLiveData.observe(viewLifecycleOwner) { bindMonoEntrance(it) }
        homeViewModel.monoAuthLiveData.observe(viewLifecycleOwner) { onMonoCodeSent(it) }
        homeViewModel.monoAuthInfoLiveData.observe(viewLifecycleOwner) { onMonoStatus(it) }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to "30000" when the config key is absent; the string is formatted by
        // AmountFormatter before display.
        val amount = ConfigCache.getString("marketingPageQuotaConfig", "30000")
        val amountView = view.findViewById<TextView>(R.id.tv_amount)
        if (amountView != null) {
            amountView.text = AmountFormatter.formatNairaFromText(amount)
        }
        observeMarketViewModel()
        setupFundsViewModel()
        initClickListener()

        // These ids are looked up without null checks, so the layout must contain tv_tips and
        // btn_market_apply; the same two config keys are re-read when SystemConfigUpdatedEvent
        // arrives.
        val tvTips = view.findViewById<TextView>(R.id.tv_tips)
        val string = getString(R.string.okash_offline_repayment)
        tvTips.text = ConfigCache.getString("marketing_notice_text", string)

        val btnMarketApply = view.findViewById<Button>(R.id.btn_market_apply)
        val string2 = getString(R.string.okash_btn_apply_now)
        btnMarketApply.text = ConfigCache.getString("button_apply_now", string2)

        // Both show events are reported each time the view is created.
        AnalyticsManager.logEvent2("Myloan_show")
        OKashAnalytics.reportEvent("OK_home_show")
    }

    /**
     * The dialog cannot be closed by back or an outside touch; confirm dismisses it and opens the
     * add-card page, the close icon only dismisses it, and s is shown as the message.
     */
    private fun showBindCardDialog(s: String) {
        val bankCardInvalidView = layoutInflater.inflate(R.layout.okash_layout_bank_card_invalid, null)
        val context = activity ?: return
        val commonDialog = AlertDialog.Builder(context).setTitle(null)
            .setMessage(null)
            .setPositiveButton(null, null)
            .setNegativeButton(null, null)
            .setCancelable(false)
            .setView(bankCardInvalidView)
            .create()
        bankCardInvalidView.findViewById<Button>(R.id.btn_confirm).setClickListener {
            commonDialog.dismiss()
            OKashCardContainerActivity.start(activity,
                OKashCardPage.ADD_CARD)
        }
        bankCardInvalidView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            commonDialog.dismiss()
        }
        commonDialog.setCanceledOnTouchOutside(false)
        bankCardInvalidView.findViewById<TextView>(R.id.tv_message).text = s
        commonDialog.show()

    }

    /**
     * The builder's setCancelable(true) is overridden by the later setCancelable(false), so only
     * the dialog's own buttons close it.
     */
    private fun showGPDUnavailableDialog() {
        if (gpsUnavailableDialog == null) {
            val refreshView = layoutInflater.inflate(R.layout.okash_layout_gps_unavailable, null)
            val dialog = AlertDialog.Builder(activity ?: return).setTitle(null)
                .setMessage(null)
                .setPositiveButton(null, null)
                .setNegativeButton(null, null)
                .setCancelable(true)
                .setView(refreshView)
                .create()
            // Confirm dismisses the dialog and opens GPS settings 300 ms later, unless by then the
            // unwrapped host context is a finishing or destroyed activity or the fragment has no
            // activity.
            refreshView.findViewById<Button>(R.id.btn_confirm).setClickListener {
                dialog.dismiss()
                try {
                    postOnMainThread(300L) {
                        val hostContext = ContextUtils.unwrap(context)
                        if (hostContext is Activity) {
                            if (hostContext.isFinishing || hostContext.isDestroyed) return@postOnMainThread
                        }
                        GpsLocationHelper.toOpenGps(activity ?: return@postOnMainThread)
                    }
                } catch (e: Exception) {
                    log(e)
                    log(e)
                    CrashReporter.getInstance().recordException(e)
                }
            }
            // The refresh button is hidden; its listener only dismisses the dialog.
            val process = refreshView.findViewById<Button>(R.id.btn_refresh)
            process.setVisible(false)
            refreshView.findViewById<Button>(R.id.btn_refresh).setClickListener {
                dialog.dismiss()
            }
            refreshView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                dialog.dismiss()
            }
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            gpsUnavailableDialog = dialog
        }
        gpsUnavailableDialog?.show()
    }

    /**
     * Delivered on the main thread, so the views can be updated directly; the null checks cover
     * events that arrive while the fragment has no view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SystemConfigUpdatedEvent) {
        val tvTips = view?.findViewById<TextView>(R.id.tv_tips)
        if (tvTips != null) {
            val string = getString(R.string.okash_offline_repayment)
            tvTips.text = ConfigCache.getString("marketing_notice_text", string)
        }
        val btnMarketApply = view?.findViewById<Button>(R.id.btn_market_apply)
        if (btnMarketApply != null) {
            val string2 = getString(R.string.okash_btn_apply_now)
            btnMarketApply.text = ConfigCache.getString("button_apply_now", string2)
        }
    }

    /**
     * Posted by the success dialog's OK action in onMonoStatus; reloading the banner refreshes the
     * entrance and its count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MonoLinkedEvent) {
        homeViewModel.getMonoBanner(MonoBannerReq(1))
    }

    /**
     * Re-runs the same GPS check and permission request as the default branch of onApplyResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PermissionRetryEvent) {
        checkGpsAndRun { requestPermissions() }
    }

    /**
     * When show is false the whole entrance is hidden and no click listener is set. The image,
     * count and click listener are only set when a context is present; override(Int.MIN_VALUE)
     * asks Glide for the original image size. The count badge shows only for a positive authCount:
     * 0 hides it, 3 shows "3".
     */
    private fun bindMonoEntrance(entrance: MonoBannerRsp) {
        if (entrance.show) {
            OKashAnalytics.reportEvent("OK_Myloan_mono_show")
            val clMarketMono =
                requireView().findViewById<ConstraintLayout>(R.id.cl_market_mono)
            clMarketMono.show()
            val currentContext = context
            if (currentContext != null) {
                Glide.with(currentContext).load(entrance.imageUrl)
                    .apply(RequestOptions().override(Int.MIN_VALUE))
                    .into(requireView().findViewById<AppCompatImageView>(R.id.aciv_market_mono))
                val tvMonoCount = requireView().findViewById<TextView>(R.id.tv_mono_count)
                tvMonoCount.text = entrance.authCount.toString()
                val tvMonoCount2 = requireView().findViewById<TextView>(R.id.tv_mono_count)
                tvMonoCount2.setVisible(entrance.authCount > 0)
                requireView().findViewById<ConstraintLayout>(R.id.cl_market_mono).setClickListener {
                    OKashAnalytics.reportEvent("OK_Myloan_mono_click")
                    monoAuthDialog?.dismiss()
                    monoAuthDialog = createMonoConfirmDialog(activity ?: return@setClickListener, {
                        // The confirm callback can run after the fragment has begun leaving, so it
                        // does nothing once detached or being removed; the same guard wraps the
                        // code callback.
                        if (!isDetached && !isRemoving) {
                            OKashEventReportUtil.reportEvent("OK_Click_Turn_Mono", "")
                            val monoContext = context ?: return@createMonoConfirmDialog
                            // The code arrives from openMonoConnect and is handled on the main
                            // thread: the countdown dialog opens, then monoAuth sends the code
                            // with type 1, and its response reaches onMonoCodeSent.
                            openMonoConnect(monoContext) { code ->
                                log("mono_code received")
                                if (!isDetached && !isRemoving) {
                                    OKashEventReportUtil.reportEvent("OK_Got_Mono_Code", "")
                                    postOnMainThread {
                                        showCountdownDialog()
                                        homeViewModel.monoAuth(MonoAuthRequest(code = code, type = 1))
                                    }
                                }
                            }
                            OKashAnalytics.reportEvent("OK_Myloan_mono_Au_pop_toauthorize_click")
                        }
                    }, {
                        OKashAnalytics.reportEvent("OK_Myloan_mono_Au_pop_cancel_click")
                    })
                    monoAuthDialog?.show()
                    // Dialog width is 87% of screen width, truncated: a 1080 px screen gives 939
                    // px. The layout is applied after show().
                    val dialogWidth =
                        (getScreenWidth(activity ?: return@setClickListener) * 0.87).toInt()
                    monoAuthDialog?.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                    OKashAnalytics.reportEvent("OK_Myloan_mono_Au_pop_show")
                }
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_market_mono).hide()
        }
    }

    /**
     * Turns polling on and requests the auth info for the returned monoId; each result arrives
     * through monoAuthInfoLiveData in onMonoStatus.
     */
    private fun onMonoCodeSent(e: MonoAuthRsp) {
        OKashEventReportUtil.reportEvent("OK_Send_Mono_Code_Success", "")
        homeViewModel.polling = true
        homeViewModel.getMonoAuthInfo(MonoAuthInfoRequest(e.monoId))
        OKashAnalytics.reportEvent("OK_Myloan_mono_countdown_pop_show")
    }

    /**
     * The countdown dialog is always dismissed first. "AVAILABLE" shows the success dialog and
     * "FAILED" the failure dialog, each after closing the other result dialogs; any other status,
     * including null, only closes the countdown.
     */
    private fun onMonoStatus(x: AuthInfo) {
        countdownDialog?.dismiss()
        if (TextUtils.equals(x.metaDataStatus, "AVAILABLE")) {
            accountLinkedDialog?.dismiss()
            authFailedDialog?.dismiss()
            underAuDialog?.dismiss()
            // The linked account number is formatted with formatMonoAccount and inserted into the
            // string resource.
            val content = getString(R.string.okash_your_account_linked, x.accountNumber.formatMonoAccount())
            accountLinkedDialog = createRaiseSuccessDialog(activity ?: return,
                content, {
                // OK posts MonoLinkedEvent, which this fragment's own handler receives to reload
                // the mono banner.
                EventBus.getDefault().post(MonoLinkedEvent())
                OKashAnalytics.reportEvent("OK_Myloan_mono_Au_succeeded_pop_OK_click")
            })
            accountLinkedDialog?.show()
            OKashAnalytics.reportEvent("OK_Myloan_mono_Au_succeeded_pop_show")
        } else if (TextUtils.equals(x.metaDataStatus, "FAILED")) {
            authFailedDialog?.dismiss()
            accountLinkedDialog?.dismiss()
            underAuDialog?.dismiss()
            authFailedDialog = createRaiseFailedDialog(activity ?: return, {
                OKashAnalytics.reportEvent("OK_Myloan_mono_Au_failed_pop_OK_click")
            })
            authFailedDialog?.show()
            val dialogWidth = (getScreenWidth(activity ?: return) * 0.87).toInt()
            authFailedDialog?.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            OKashAnalytics.reportEvent("OK_Myloan_mono_Au_failed_pop_show")
        }

    }

    /**
     * Only one countdown dialog exists at a time. The first callback stops the countdown and
     * polling, closes the countdown and any previous dialog from createRaiseTimeOutDialog, then
     * shows a new one at 87% width; the second callback only stops the countdown and polling.
     */
    private fun showCountdownDialog() {
        countdownDialog?.dismiss()
        val KContext = activity ?: return
        countdownDialog = createRaiseCountDownDialog(
            KContext,
            {
                homeViewModel.cancelCountDown()
                homeViewModel.polling = false
                countdownDialog?.dismiss()
                underAuDialog?.dismiss()
                underAuDialog = createRaiseTimeOutDialog(
                    activity ?: return@createRaiseCountDownDialog,
                    { OKashAnalytics.reportEvent("OK_Myloan_mono_under_Au_pop_OK_click") })
                underAuDialog?.show()
                val dialogWidth = (getScreenWidth(activity ?: return@createRaiseCountDownDialog) * 0.87).toInt()
                underAuDialog?.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                OKashAnalytics.reportEvent("OK_Myloan_mono_under_Au_pop_show")
            }, {
                homeViewModel.cancelCountDown()
                homeViewModel.polling = false
            })
        countdownDialog?.show()
        val dialogWidth2 = (getScreenWidth(activity ?: return) * 0.87).toInt()
        countdownDialog?.window?.setLayout(dialogWidth2, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Type 2 opens the web page at the auth URL with igreeClientId as a query parameter, e.g.
     * client id "abc" gives "<authUrl>?igreeClientId=abc"; type 3 calls handleUnavailable; every
     * other value runs the GPS check and permission request.
     */
    private fun onApplyResult(result: IgreeDetailRsp) {
        if (result.igreeType == 2) {
            val context = context
            if (context != null) {
                OKashWebActivity.start(context,
                    "${AuthConfig.getAuthUrl()}?igreeClientId=${result.igreeClientId}")
            }
        } else if (result.igreeType == 3) {
            handleUnavailable()
        } else {
            checkGpsAndRun { requestPermissions() }
        }

        // A non-empty msg is shown whichever branch was taken.
        if (!TextUtils.isEmpty(result.msg)) {
            showErrorMsg(result.msg)
        }
    }


    /**
     * The title is visible only when the greeting is null or empty; otherwise the greeting is
     * rendered as HTML into tv_hello.
     */
    private fun showHelloText(helloText: String?) {
        val title = view?.findViewById<TextView>(R.id.tv_title)
        title?.setVisible(helloText.isNullOrEmpty())
        if (helloText.isNullOrEmpty()) return
        val helloTextView = view?.findViewById<TextView>(R.id.tv_hello)
        helloTextView?.let {
            it.text = Html.fromHtml(helloText)
        }
    }

    /**
     * The coupon row and the down arrow are always shown or hidden together, depending on whether
     * bubbleMsg has text; a show event is reported only when they are shown.
     */
    private fun bindCoupon(result: MarketingPagePopRsp) {
        if (result.bubbleMsg.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_raise_coupon_available).hide()
            requireView().findViewById<AppCompatImageView>(R.id.aciv_icon_down_arrow).hide()
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_raise_coupon_available).show()
            requireView().findViewById<AppCompatImageView>(R.id.aciv_icon_down_arrow).show()
            val couponTextView = requireView().findViewById<TextView>(R.id.coupon_writing_text)
            couponTextView.text = result.bubbleMsg
            OKashAnalytics.reportEvent("OK_home_coupon_show")
        }
    }

    /**
     * An empty list hides the notice row; otherwise the marquee restarts with the new list and the
     * row is shown.
     */
    private fun bindNotices(list: List<String>) {
        if (list.isEmpty()) {
            view?.findViewById<LinearLayout>(R.id.ll_notice)?.let {
                it.hide()
            }
        } else {
            view?.findViewById<MarqueeView<String>>(R.id.marqueeView)?.apply {
                startWithList(list)
            }
            view?.findViewById<LinearLayout>(R.id.ll_notice)?.let {
                it.show()
            }
        }
    }

    /**
     * A null list returns without touching any view; an empty list hides the banner container. The
     * list is copied so the padding below does not change the caller's list, and the marker array
     * has one slot per real banner.
     */
    private fun bindBannerList(banners: ArrayList<ItemBanner>?) {
        val sections: ArrayList<ItemBanner> = ArrayList(banners ?: return)
        val size = sections.size
        val arrayOfNulls = arrayOfNulls<Int>(size)
        if (size > 0) {
            // 处理banner列表
            val viewPager = view?.findViewById<OKashBannerViewPager>(R.id.okash_market_banner_viewpager)
            val indicatorContainer = view?.findViewById<LinearLayout>(R.id.indicator_container)
            val bannerContainer = view?.findViewById<RelativeLayout>(R.id.okash_market_banner_container)
            if (viewPager != null && indicatorContainer != null && bannerContainer != null) {
                //show监控埋点
                HuoshanManager.saveAbValue("key_ab_banner", sections[0].vid)
                OKashAnalytics.reportEvent("OK_home_banner_show")
                // Indicators, padding, the page listener and auto-scroll are set up only with two
                // or more banners; a single banner only gets the adapter.
                if (sections.size > 1) {
                    // One 8×3 dp indicator with 4 dp side margins is added per real banner, styled
                    // by a selector drawable.
                    repeat(sections.size) {
                        val view = ImageView(requireContext())
                        val r10 = LinearLayout.LayoutParams(
                            dpToPxInt(8f, requireContext()),
                            dpToPxInt(3f, requireContext())
                        )
                        val f = dpToPxInt(4f, requireContext())
                        r10.setMargins(
                            f,
                            0,
                            dpToPxInt(4f, requireContext()),
                            0
                        )
                        view.layoutParams = r10
                        view.setBackgroundResource(
                            R.drawable.okash_banner_indicator_selector
                        )
                        indicatorContainer.addView(view)
                    }
                    // 头尾各补一项，用于循环滚动
                    val section1 = sections[0]
                    // With banners [A, B, C] the list becomes [C, A, B, C, A], so pages 1 to 3 are
                    // the real banners and pages 0 and 4 are copies.
                    sections.add(0, sections[sections.size - 1])
                    sections.add(section1)
                    viewPager.addOnPageChangeListener(object :
                        ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {
                            // 监听插到头尾切换逻辑 无感切换
                            if (state == ViewPager.SCROLL_STATE_IDLE) {
                                // When scrolling settles on page 0 (copy of C) the pager jumps
                                // without animation to size - 2 = 3, the real C; on page 4 (copy
                                // of A) it jumps to 1, the real A.
                                if (viewPager.currentItem == 0) {
                                    viewPager.setCurrentItem(sections.size - 2, false)
                                } else if (viewPager.currentItem == sections.size - 1) {
                                    viewPager.setCurrentItem(1, false)
                                }
                            }
                        }

                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }

                        override fun onPageSelected(i2: Int) {
                            // 处理指示器变化
                            if (indicatorContainer.childCount > 0) {
                                // The disabled indicator marks the current page: page 0 maps to
                                // the last indicator (original count - 1), the last page to the
                                // first, any other page i2 to i2 - 1; with three banners, page 2
                                // selects indicator 1.
                                indicatorContainer.children.forEach { it.isEnabled = true }
                                if (i2 == 0) {
                                    indicatorContainer.getChildAt(size - 1).isEnabled = false
                                } else if (i2 == sections.size - 1) {
                                    indicatorContainer.getChildAt(0).isEnabled = false
                                } else {
                                    indicatorContainer.getChildAt(i2 - 1).isEnabled = false
                                }
                            }

                            //show监控埋点，每个banner只上报一次
                            if (i2 != 0 && i2 != sections.size - 1 && !TextUtils.isEmpty(sections[i2].pointName)) {
                                // Slot i2 - 1 starts null and is set to 1 after the first report;
                                // each call creates a new array, so a new banner list reports its
                                // banners again.
                                if (arrayOfNulls[i2 - 1] == null || arrayOfNulls[i2 - 1] == 0) {
                                    AnalyticsManager.logEvent2("${sections[i2].pointName}_show")
                                    arrayOfNulls[i2 - 1] = 1
                                }
                            }
                        }
                    })
                    // Marks the first indicator, matching the start page 1 set after the adapter.
                    indicatorContainer.getChildAt(0).isEnabled = false
                    val lastIndex = sections.size - 1
                    // Each tick advances an idle pager to current % lastIndex + 1; with three
                    // banners lastIndex is 4, so 1→2, 2→3, 3→4, and 4→1 if the idle jump has not
                    // already moved it.
                    countdownTimer.tick.observe(viewLifecycleOwner) {
                        val mPager = view?.findViewById<OKashBannerViewPager>(R.id.okash_market_banner_viewpager) ?: return@observe
                        if (mPager.isIdle() && lastIndex > 0) {
                            mPager.setCurrentItem(mPager.currentItem % lastIndex + 1, true)
                        }
                    }
                    // Started with this fragment and two 3000 ms values; onDestroy cancels it.
                    countdownTimer.start(this, 3000L, 3000L)
                }
                // The adapter gets the padded list, and page 1 is the first real banner when
                // padding was added.
                viewPager.adapter = ItemBannerPagerAdapter(childFragmentManager, sections, 1)
                viewPager.setCurrentItem(1, false)
                bannerContainer.visibility = View.VISIBLE
            }
        } else {
            view?.findViewById<RelativeLayout>(R.id.okash_market_banner_container)?.let {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * A null profile is ignored. A missing profile or an unchecked BVN opens INFO1; otherwise no
     * referee with skipInfo2 false opens INFO2; otherwise the INFO3 time check below decides, else
     * the limit is requested.
     */
    private fun onAccountProfile(result: OKashAccountProfile?) {
        if (result == null) return
        if (result.hasProfile && result.bvnChecked) {
            if (!result.hasReferee && !result.skipInfo2) {
                OKashAccountContainerActivity.start(activity,
                    AccountMenuPage.INFO2,
                    "FROM_TYPE_MARKET", result, null)
            } else if (!result.hasFace &&
                //默认7200000毫秒=2小时
                System.currentTimeMillis() - PrefsStore.getLong2("live_count_time_stash${PrefsStore.loadUserId()}", 0L) > 7200000L) {
                // A missing stored time defaults to 0, so a user without a face and with no stored
                // time always opens INFO3.
                OKashAccountContainerActivity.start(activity,
                    AccountMenuPage.INFO3,
                    "FROM_TYPE_MARKET", result, null)
            } else {
                // Loading, errors and the action-status broadcast for this request are handled by
                // the observers in setupFundsViewModel.
                fundsViewModel.getLimit(AnalyticsParam(null, null, "get_limit", "manual"))
            }
        } else {
            OKashAccountContainerActivity.start(activity,
                AccountMenuPage.INFO1,
                "FROM_TYPE_MARKET", result, null)
        }
    }


}
