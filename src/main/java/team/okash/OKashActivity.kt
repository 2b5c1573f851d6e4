/*
 * Hosts the app's main screen: three tab pages in a non-swipeable ViewPager, a bottom bar whose
 * selected state follows the page, a location permission and GPS flow, and banner deep links
 * handled on resume. onCreate restarts the app when the activity is being restored; otherwise it
 * initialises the app, registers a local tab-change receiver, loads delegates through
 * ServiceLocator, starts location updates, shows the access dialog or requests location, and then
 * builds the pager. The pager's current item is the single source of the active tab. Tab clicks,
 * broadcasts, EventBus events and back presses all change it through selectTab. onDestroy undoes
 * the registrations made in onCreate.
 */
package team.okash

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.bridenia.cash.credit.okash.common.analytics.AnalyticsManager
import com.bridenia.cash.credit.okash.common.launch.MainActivityDelegate
import com.bridenia.cash.credit.okash.core.util.doNothing
import kotlinx.android.synthetic.main.okash_activity_okash.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import team.okash.analytics.OKashAnalytics
import team.okash.module.home.OKashHomeFragment
import team.okash.module.home.OKashPermissionRequestFragment
import team.okash.module.main.OKashServiceType
import team.okash.module.main.viewmodle.OKashMainViewModel
import team.okash.utils.hideKeyboard
import team.okash.utils.showToast
import unnamed.AllowAccessConfig
import unnamed.AppInitializer
import unnamed.ApplicationHolder
import unnamed.BannerEvent
import team.okash.base.OKashBaseActivity
import unnamed.BaseAnalyticsFragment
import unnamed.CrashReporter
import unnamed.ServiceLocator
import unnamed.ExitHelper
import unnamed.GpsLocationHelper
import unnamed.GetMoreLoanEvent
import unnamed.BusinessLauncher
import unnamed.LazyFragmentAdapter
import unnamed.OkashSession
import unnamed.PerformanceTracer
import unnamed.PermissionCallback
import unnamed.PermissionChecker
import unnamed.PermissionManager
import unnamed.Permissions
import unnamed.PrefsStore
import unnamed.R
import unnamed.GoToRepaymentEvent
import unnamed.ServerConfig
import unnamed.TabFragmentFactory
import unnamed.UserPrefs
import unnamed.hide
import unnamed.LocationFilter
import unnamed.log
import unnamed.onSingleClick
import unnamed.setClickListener
import org.greenrobot.eventbus.EventBus
import unnamed.postOnMainThread
import unnamed.setVisibleOrGone
import unnamed.show

class OKashActivity : OKashBaseActivity(R.layout.okash_activity_okash) {

    enum class Tab {
        HOME,
        REPAYMENT,
        ACCOUNT
    }

    private val viewModel by viewModels<OKashMainViewModel>()

    private val delegates: MutableList<MainActivityDelegate> = ArrayList<MainActivityDelegate>()

    /**
     * Page order of the pager: a position in this list is the page index used by currentTab,
     * getTabIndex and highlightTab, so REPAYMENT is page 1.
     */
    private val tabs = listOf(Tab.HOME, Tab.REPAYMENT, Tab.ACCOUNT)

    /**
     * Read once, on first access; falls back to the CASH id when the intent is null or has no such
     * extra, and is only used for the show event in onCreate.
     */
    private val serviceType: Int by lazy {
        intent?.getIntExtra("serviceType", OKashServiceType.CASH.id) ?: OKashServiceType.CASH.id
    }
    private val tabAdapter: LazyFragmentAdapter<BaseAnalyticsFragment> by lazy {
        LazyFragmentAdapter(supportFragmentManager, tabs.size, TabFragmentFactory(tabs))
    }

    /**
     * Any local broadcast with the tab-changed action sends the pager back to defaultTab, whatever
     * extras the intent carries.
     */
    private val tabReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            selectTab(defaultTab)
        }
    }
    private val currentTab: Tab
        /**
         * Evaluated on every read, mapping the pager position back to its Tab through the tabs
         * list.
         */
        inline get() = tabs[content_pager.currentItem]

    private fun getTabIndex(tab: Tab): Int {
        // Every Tab value is in tabs, so the result is always a valid page index.
        return tabs.indexOf(tab)
    }

    override fun onBroadcastAction(action: String?, intent: Intent?) {
        when (action) {
            "team.okash.actionrequest_location" -> doNothing()
        }
    }

    private fun handleBannerJump() {
        // Removing the sticky event means each posted banner is handled once. When the intent
        // built from jumpPage resolves to an activity it is started and pointName is logged;
        // otherwise des is toasted and "<pointName>_failed" is logged if pointName is not empty.
        EventBus.getDefault().removeStickyEvent(BannerEvent::class.java)
                ?.banner
                ?.let {
                    Intent().apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        data = Uri.parse(it.jumpPage)
                    }.takeIf { it.resolveActivity(ApplicationHolder.application.packageManager) != null }
                            ?.run {
                                startActivity(this)
                                AnalyticsManager.logEvent2(it.pointName)
                            }
                            ?: run {
                                showToast(this@OKashActivity, it.des)
                                if (!TextUtils.isEmpty(it.pointName)) {
                                    AnalyticsManager.logEvent2("${it.pointName}_failed")
                                }
                            }
                }
    }

    private fun highlightTab(index: Int) {
        // Every tab view, including the loop_home pair, is deselected first; only the pair for
        // tabs[index] is selected again, so index 1 lights the repayment icon and text and
        // loop_home stays off.
        iv_home?.setSelected(false)
        tv_home?.setSelected(false)
        iv_repayment?.setSelected(false)
        tv_repayment?.setSelected(false)
        iv_account?.setSelected(false)
        tv_account?.setSelected(false)
        iv_loop_home?.setSelected(false)
        tv_loop_home?.setSelected(false)
        when (tabs[index]) {
            Tab.HOME -> {
                iv_home?.setSelected(true)
                tv_home?.setSelected(true)
            }
            Tab.ACCOUNT -> {
                iv_account?.setSelected(true)
                tv_account?.setSelected(true)
            }
            Tab.REPAYMENT -> {
                iv_repayment?.setSelected(true)
                tv_repayment?.setSelected(true)
            }
        }
    }

    fun hideBadge() {
        iv_badge?.hide()
    }

    private fun initMainDelegates(savedInstanceState: Bundle?) {
        // Clearing first keeps a repeated call from holding duplicates; each loaded delegate gets
        // onCreate before it is stored, and all stored delegates get onDestroy in onDestroy.
        delegates.clear()
        ServiceLocator.loadServices(MainActivityDelegate::class.java)
                .forEach {
                    it.onCreate(savedInstanceState)
                    delegates.add(it)
                }
    }

    private fun observeViewModel() {
        // LiveData only delivers to this observer while the activity is at least started, so the
        // loader follows the view model's loading flag on screen only.
        viewModel.loading.observe(this) { showPlainLoader(it) }
    }

    private fun registerTabReceiver() {
        // Registered with the local broadcast manager and removed again in onDestroy through
        // unregisterTabReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(tabReceiver, IntentFilter("team.okash.actiontab_changed"))
    }

    private fun requestLocation() {
        // Nothing is asked of the user when the cached location passes LocationFilter. Otherwise,
        // with GPS on, the permission check runs at once; with GPS off it runs when the GPS tips
        // dialog is dismissed.
        if (!LocationFilter.isValid(GpsLocationHelper.getLastLocation())) {
            if (GpsLocationHelper.isGpsLocationOpen(this)) {
                OKashAnalytics.reportEvent("home_gps_available")
                checkLocationPermission()
            } else {
                OKashAnalytics.reportEvent("home_gps_unavailable")
                showGPSTips { checkLocationPermission() }
            }
            OKashAnalytics.reportEvent("home_cached_location_unavailable")
        } else {
            OKashAnalytics.reportEvent("home_cached_location_available")
        }
    }

    /**
     * Callers reach this only after a permission grant or a not-denied check, which is why the
     * lint warning is suppressed.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocationUpdate() {
        GpsLocationHelper.startLocationUpdates(lifecycle, this)
    }

    private fun checkLocationPermission(requestCode: Int = 0, messageId: Int = R.string.common_permission_reapply_description) {
        // A grant starts location updates; onVisibilityChanged reports the permission as
        // unavailable whatever isVisible is.
        PermissionManager.getInstance()
                .request(this, Permissions.locationPermission, object : PermissionCallback {
                    @SuppressLint("MissingPermission")
                    override fun onSuccess() {
                        requestLocationUpdate()
                        OKashAnalytics.reportEvent("home_location_permission_available")
                    }

                    override fun onVisibilityChanged(isVisible: Boolean) {
                        OKashAnalytics.reportEvent("home_location_permission_unavailable")
                    }
                }, messageId) { }
    }

    private fun selectTab(tab: Tab) {
        // Calls made before setupViewPager has set an adapter are ignored, for example a tab
        // broadcast that arrives between registerTabReceiver and setup in onCreate.
        if (content_pager != null && content_pager.adapter != null) {
            content_pager.currentItem = getTabIndex(tab)
        }

    }

    fun showAllowAccess() {
        when {
            // The consent dialog is queued only when the feature is enabled, the screen was opened
            // from login and this mobile number has not yet allowed access; in every other case
            // location is requested straight away.
            AllowAccessConfig.isEnabled() && intent?.getBooleanExtra("isFromLogin", false) == true && !UserPrefs.isAccessAllowed(OkashSession.mobile) -> {
                dialogManager.enqueueFragment(OKashPermissionRequestFragment().apply {
                    // When the dialog is shown, the location request starts from its callback
                    // (the agree button) instead of from here, and access counts as allowed.
                    setCallback {
                        UserPrefs.setAccessAllowed(OkashSession.mobile, true)
                        requestLocation()
                    }
                })
                OKashAnalytics.reportEvent("OK_home_permission_show")
            }
            else -> {
                requestLocation()
            }
        }
    }

    fun showGPSTips(dismissCallback: () -> Unit) {
        // A dialog cannot be shown for a finishing or destroyed activity, so the call returns and
        // dismissCallback never runs.
        if (isFinishing || isDestroyed) {
            return
        }
        val tipView = layoutInflater.inflate(R.layout.okash_layout_gps_unavailable, null)
        val builder = AlertDialog.Builder(this)
        // Title, message and buttons are cleared so that only the inflated custom view is shown.
        builder.setTitle(null)
        builder.setMessage(null)
        builder.setPositiveButton(null, null)
        builder.setNegativeButton(null, null)
        builder.setCancelable(true)
        builder.setView(tipView)
        val dialog = builder.create()

        tipView.findViewById<View>(R.id.btn_confirm)
                .onSingleClick {
                    dialog.dismiss()
                    try {
                        // Open the GPS settings shortly after the dialog is gone
                        postOnMainThread(300L) {
                            // The activity may finish during the delay, so its state is checked
                            // again before leaving for settings.
                            if (!isFinishing && !isDestroyed) {
                                GpsLocationHelper.toOpenGps(this)
                            }
                        }
                    } catch (tr: Exception) {
                        tr.log()
                        tr.log()
                        CrashReporter.getInstance().recordException(tr)
                    }
                }

        // The refresh button is hidden but still dismisses if clicked, like the close icon.
        tipView.findViewById<View>(R.id.btn_refresh)
                .setVisibleOrGone(false)
        tipView.findViewById<View>(R.id.btn_refresh)
                .onSingleClick { dialog.dismiss() }

        tipView.findViewById<ImageView>(R.id.iv_close)
                .setOnClickListener { dialog.dismiss() }

        // Every dismissal path, whether confirm, refresh or close, ends in dismissCallback, so the
        // permission check still follows when the user closes the tips.
        dialog.setOnDismissListener { dismissCallback.invoke() }
        // These override the builder's setCancelable(true): outside touches and back presses
        // cannot close the dialog, only its own views can.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        dialog.show()
    }

    protected fun setup() {
        setupViewPager()
        // Every tab click goes through selectTab; the repayment tab also reports a click event and
        // a show event.
        ll_tab_home.setClickListener { selectTab(Tab.HOME) }
        ll_tab_repayment.setClickListener {
            selectTab(Tab.REPAYMENT)
            OKashAnalytics.reportEvent("OK_offer_repayment_click")
            OKashAnalytics.reportEvent("OK_offer_repayment_show")
        }
        ll_tab_account.setClickListener { selectTab(Tab.ACCOUNT) }
    }

    fun setupViewPager() {
        (content_pager.adapter as LazyFragmentAdapter<*>?)?.removeAllFragments()
        // With the limit equal to the tab count, all three pages stay created after they are first
        // built.
        content_pager.offscreenPageLimit = tabs.size
        content_pager.swipeable = false
        content_pager.adapter = LazyFragmentAdapter(supportFragmentManager, tabs.size, TabFragmentFactory(tabs))
        content_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                this@OKashActivity.hideKeyboard()
                highlightTab(position)
            }
        })
        // Setting currentItem to 0 on a new adapter does not fire onPageSelected, so the first
        // highlight is applied here directly.
        highlightTab(0)
        selectTab(tabs[0])
    }

    fun showBadge() {
        iv_badge?.show()
    }

    private fun unregisterTabReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tabReceiver)
    }

    override fun onBackPressed() {
        // Back first returns to the home tab, then offers the press to the home fragment, and only
        // then lets ExitHelper decide whether the activity closes.
        if (currentTab != defaultTab) {
            selectTab(defaultTab)
            return
        }

        // The result can be null when the home page has not been created yet, in which case the
        // press goes straight to ExitHelper.
        val homeFragment = (content_pager.adapter as LazyFragmentAdapter<*>?)?.getFragmentAt(getTabIndex(defaultTab))
        when (homeFragment) {
            is OKashHomeFragment ->
                if (homeFragment.handleBackPressed()) {
                    doNothing()
                    return
                }
        }
        ExitHelper.handleBackPress(this) { super.onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace covers the whole of onCreate and is stopped on both return paths.
        val t = PerformanceTracer.startTrace("mainOnCreateTrace")
        super.onCreate(savedInstanceState)

        // A restored instance is not rebuilt here: BusinessLauncher restarts the app instead, and the trace
        // is stopped before the early return so it is not left open. Receiver registration,
        // delegates and location setup are all skipped on this path.
        if (savedInstanceState != null) {
            BusinessLauncher.restartApp(this)
            t.stop()
            return
        }

        AppInitializer.init()
        registerTabReceiver()
        initMainDelegates(savedInstanceState)

        // Updates start here without a permission check, while onStart starts them again only when
        // location permission is not denied.
        GpsLocationHelper.startLocationUpdates(lifecycle, this)
        showAllowAccess()

        setup()
        observeViewModel()

        OKashAnalytics.reportEvent("okash_activity_show", "serviceType" to serviceType.toString())
        if (GpsLocationHelper.isGpsLocationOpen(this)) {
            OKashAnalytics.reportEvent("home_gps_available_finally")
        } else {
            OKashAnalytics.reportEvent("home_gps_unavailable_finally")
        }

        PrefsStore.refresh()
        ServerConfig.getInstance().start()

        t.stop()
    }

    override fun onDestroy() {
        unregisterTabReceiver()
        GpsLocationHelper.releaseResources()
        ServerConfig.getInstance().stop()
        super.onDestroy()
        // Delegates are destroyed after the activity's own super.onDestroy has run.
        delegates.forEach {
            it.onDestroy()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume looks for a pending URL-launcher target and a sticky banner, so a banner
        // posted while the screen was in the background is opened on return.
        BusinessLauncher.openUrlLauncherTarget(this)
        handleBannerJump()
    }

    @SuppressLint("MissingPermission")
    override fun onStart() {
        super.onStart()
        // Runs on every start, so updates resume after the app comes back from the background
        // whenever permission has not been denied.
        if (!PermissionChecker().isDenied(this, Permissions.locationPermission)) {
            requestLocationUpdate()
        }
    }

    /**
     * Delivered on the main thread because selectTab touches the pager's views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetMoreLoanEvent) {
        selectTab(Tab.HOME)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoToRepaymentEvent) {
        selectTab(Tab.REPAYMENT)
    }

    companion object {
        /**
         * HOME is where back presses and tab-changed broadcasts send the pager.
         */
        val defaultTab: Tab = Tab.HOME
    }
}
