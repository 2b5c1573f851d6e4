/*
 * Hosts the account pages of the cash app in one container screen and walks a user through the
 * profile steps INFO1, INFO2, INFO3 and then a risk-control check. onCreate reads the page,
 * profile, apply id and source type from the launching intent, registers two local broadcast
 * receivers and shows the first page. The receivers update flags on the shared mutable profile and
 * call routeNextPage, which picks the next fragment or starts the risk check. View model events
 * close the screen after broadcasting a status or estimation action. Fragments that implement
 * BackInterceptor get first claim on the back button.
 */
package team.okash.module.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.lang.ref.WeakReference
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.module.contactus.OKashContactUsFragment
import team.okash.module.coupons.CouponsTypePage
import team.okash.module.coupons.OKashCouponsContainerActivity
import team.okash.module.invitation.fragment.OKashInviteFragment
import team.okash.module.loan.viewmodel.OKashGetFundsViewModel
import team.okash.module.loan.viewmodel.OKashMyLoanViewModel
import team.okash.module.loan_history.fragment.OKashLoanHistoryFragment
import team.okash.module.main.OKashServiceType
import team.okash.module.profile.OKashProfileBVNFragment
import team.okash.module.profile.OKashProfileContactsFragment
import team.okash.module.profile.OKashProfileIDAndLivenessFragment
import team.okash.module.profile.OKashProfileInfo1Fragment
import team.okash.module.web.OKashAboutWebFragment
import unnamed.AnalyticsParam
import unnamed.ContainerBaseActivity
import unnamed.BroadcastHelper
import unnamed.DebugLog
import unnamed.LoadingDialog
import unnamed.PrefsStore
import unnamed.WebUrls
import unnamed.UserPrefs
import unnamed.WebViewFragment
import unnamed.postOnMainThread

class OKashAccountContainerActivity :
    ContainerBaseActivity(R.layout.okash_activity_okash_account_container) {
    /**
     * Two launchers: startPage passes only the page type, while start also passes the profile,
     * apply id and source type that drive the profile-completion flow. A null context makes either
     * one do nothing.
     */
    companion object {
        private const val EXTRAS_CONTAINER_KEY = "container_key"
        private const val EXTRAS_ACCOUNT_INFO_KEY = "account_info_key"
        private const val EXTRAS_ACCOUNT_PROFILE_KEY = "account_profile_key"
        private const val EXTRAS_PAGE_APPLY_ID = "page_apply_id_key"
        private const val EXTRAS_FROM_TYPE = "FROM_TYPE"

        fun startPage(context: Context?, pageType: AccountMenuPage) {
            if (context != null) {
                Intent(
                    context,
                    OKashAccountContainerActivity::class.java
                ).apply {
                    // An enum is Serializable, so this uses the Serializable overload, and
                    // onCreate reads it back with getSerializableExtra.
                    putExtra(EXTRAS_CONTAINER_KEY, pageType)
                }.also { intent ->
                    context.startActivity(intent)
                }
            }
        }

        fun start(
            context: Context?,
            pageType: AccountMenuPage,
            fromType: String,
            info: OKashAccountProfile,
            applyId: String?
        ) {
            if (context != null) {
                Intent(
                    context,
                    OKashAccountContainerActivity::class.java
                ).apply {
                    putExtra(EXTRAS_CONTAINER_KEY, pageType)
                    // The profile must be Serializable. onCreate casts whatever it finds under
                    // this key back to OKashAccountProfile.
                    putExtra(EXTRAS_ACCOUNT_INFO_KEY, info)
                    putExtra(EXTRAS_PAGE_APPLY_ID, applyId)
                    putExtra(EXTRAS_FROM_TYPE, fromType)
                }.also { intent ->
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Only INFO1, INFO2, INFO3 and LOAN_HISTORY set this. The weak reference means the activity
     * does not keep a fragment alive after it has been replaced, and a cleared reference just
     * means back presses go to the default handling.
     */
    private var backInterceptorRef: WeakReference<BackInterceptor>? = null
    /**
     * This is mutable and shared by the receivers, refreshProfile and routeNextPage. A null
     * profile means there is no profile flow, and the receivers then close the screen.
     */
    private var profile: OKashAccountProfile? = null
    private var pageApplyId: String? = null
    /**
     * This stays empty when the extra is absent. It is handed to the INFO fragments.
     */
    private var fromType = ""

    /**
     * Both view models are scoped to this activity, so their events are observed with the activity
     * as lifecycle owner.
     */
    private val loanViewModel by viewModels<OKashMyLoanViewModel>()
    private val fundsViewModel by viewModels<OKashGetFundsViewModel>()

    private val userInfoChangedBroadcast =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                DebugLog.log("OKashAccountContainerActivity userInfoChangedBroadcast  onReceive")
                this@OKashAccountContainerActivity.refreshProfile()
            }
        }

    private val faceInfoChangedBroadcast =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                //活体认证完成
                DebugLog.log("OKashAccountContainerActivity userInfoChangedBroadcast  onReceive")
                // With a profile, the face step is marked done and routing moves on to the risk
                // check. Without one, routeNextPage does nothing, so the branch below tells the
                // tabs to refresh and closes the screen.
                profile?.hasFace = true
                routeNextPage()
                if (profile == null) {
                    LocalBroadcastManager
                        .getInstance(this@OKashAccountContainerActivity)
                        .sendBroadcast(
                            Intent("team.okash.actiontab_changed")
                        )
                    finish()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindowInsets()

        // A legacy page name passed as a string. Enum valueOf throws IllegalArgumentException for
        // a name that matches no AccountMenuPage constant.
        val page = intent.getStringExtra(
            "fragment_key"
        )?.let { value ->
            AccountMenuPage.valueOf(value)
        }

        // This is null when the extra is missing and takes precedence over the string form below.
        // If both are null, showPage falls into its empty else branch and the container stays
        // blank.
        val containerPage = intent.getSerializableExtra(EXTRAS_CONTAINER_KEY) as AccountMenuPage?

        profile = intent.getSerializableExtra(EXTRAS_ACCOUNT_INFO_KEY)?.let { value ->
            value as OKashAccountProfile
        }

        pageApplyId = intent.getStringExtra(EXTRAS_PAGE_APPLY_ID)

        fromType = intent.getStringExtra(EXTRAS_FROM_TYPE) ?: ""

        // The receivers stay registered from here until onDestroy, so broadcasts that arrive while
        // the screen is in the background still update the profile and route.
        registerInfoReceivers()

        showPage(containerPage ?: page)

        this.bindViewModel()
        this.observeFundsViewModel()
    }

    override fun onDestroy() {
        // Pairs with registerInfoReceivers in onCreate. LocalBroadcastManager keeps the receivers, and
        // through them this activity, until they are unregistered.
        unregisterInfoReceivers()
        // This is a safe call, so nothing happens when no dialog was ever created.
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // A when on Boolean?: only an explicit true consumes the press. False, or null from a
        // missing or collected interceptor, falls through to the default behaviour.
        when (backInterceptorRef?.get()?.consumeBackPress()) {
            true -> {}
            else -> super.onBackPressed()
        }
    }

    private fun registerInfoReceivers() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                userInfoChangedBroadcast,
                IntentFilter("team.okash.actionuser_info_changed_action")
            )
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                faceInfoChangedBroadcast,
                IntentFilter("team.okash.actionface_info_changed_action")
            )
    }

    private fun unregisterInfoReceivers() {
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(userInfoChangedBroadcast)
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(faceInfoChangedBroadcast)
    }

    /**
     * Each user-info broadcast moves the profile forward one step. For example, hasProfile=true,
     * bvnChecked=true, skipInfo2=false and hasReferee=false sets hasReferee=true, so routeNextPage
     * goes on to the face check. With hasProfile=false, both flags are set and routing then lands
     * on INFO2 unless a referee exists or info2 may be skipped.
     */
    private fun refreshProfile() {
        if (profile != null) {
            profile?.let {
                if (it.hasProfile && it.bvnChecked) {
                    if (it.skipInfo2 || it.hasReferee) {
                        // 已有联系人或可跳过联系人，无需处理
                    } else {
                        // 跳过填写联系人，当作用户已经填写
                        it.hasReferee = true
                    }
                } else {
                    // 标记用户信息补全和BVN校验为已完成
                    it.apply {
                        hasProfile = true
                        bvnChecked = true
                    }
                }

                // Routing runs after every refresh, including the branch that changes nothing.
                this.routeNextPage()
            }
        } else {
            // Without a profile there is no flow to advance, so the tabs are told to refresh and
            // the screen closes.
            LocalBroadcastManager.getInstance(this@OKashAccountContainerActivity)
                .sendBroadcast(Intent("team.okash.actiontab_changed"))
            finish()
        }
    }

    /**
     * Checks run in a fixed order: profile and BVN, then referee, then face. The first unmet one
     * decides the page. Example: hasFace=false and a stored liveness time one hour old gives
     * 3,600,000 ms, which is within 7,200,000 ms (two hours), so the risk check runs. A missing
     * time defaults to 0L, so the difference equals the current epoch millis and INFO3 is shown.
     */
    private fun routeNextPage() {
        profile?.let {
            //info1 -> info2 -> info3 -> 预评估
            if (it.hasProfile && it.bvnChecked) { //是否实名信息补全
                if (it.hasReferee || it.skipInfo2) {
                    // 已做活体，或距上次活体检测不超过2小时，直接预评估
                    if (it.hasFace || (System.currentTimeMillis() - PrefsStore.getLong2("live_count_time_stash${PrefsStore.loadUserId()}", 0L)) <= 7200000L) {

                        // The outcome arrives through riskControlPassed, which
                        // observeFundsViewModel answers by broadcasting a status change and
                        // finishing. Loading and error states come through the other two
                        // observers.
                        fundsViewModel.checkInitiativeRiskControl(
                            analyticsParam = AnalyticsParam(
                                null, pageApplyId, "get_limit", "manual"
                            )
                        )

                    } else {
                        this.showPage(AccountMenuPage.INFO3)
                    }
                } else {
                    this.showPage(AccountMenuPage.INFO2)
                }
            } else {
                this.showPage(AccountMenuPage.INFO1)
            }
        }
    }

    private fun showPage(page: AccountMenuPage?) {
        when (page) {
            // The INFO pages share one bundle layout: the current profile under the info key, plus
            // whatever the launching intent carries under the profile key, which is null if it is
            // absent.
            AccountMenuPage.INFO1 -> {
                val info1Fragment =
                    OKashProfileInfo1Fragment.newInstance(
                        Bundle().apply {
                            putSerializable(
                                EXTRAS_ACCOUNT_INFO_KEY,
                                profile
                            )
                            putSerializable(
                                EXTRAS_ACCOUNT_PROFILE_KEY,
                                intent.getSerializableExtra(EXTRAS_ACCOUNT_PROFILE_KEY)
                            )
                        },
                        fromType
                    ).also {
                        backInterceptorRef = WeakReference(it)
                    }
                this.replaceFragment(info1Fragment)
            }

            AccountMenuPage.INFO2 -> {
                val info2Fragment =
                    OKashProfileContactsFragment.newInstance(
                        Bundle().apply {
                            putSerializable(
                                EXTRAS_ACCOUNT_INFO_KEY,
                                profile
                            )
                            putSerializable(
                                EXTRAS_ACCOUNT_PROFILE_KEY,
                                intent.getSerializableExtra(EXTRAS_ACCOUNT_PROFILE_KEY)
                            )
                        },
                        fromType
                    ).apply {
                        backInterceptorRef = WeakReference(this)
                    }
                this.replaceFragment(info2Fragment)
            }

            AccountMenuPage.INFO3 -> {
                val info3Fragment =
                    OKashProfileIDAndLivenessFragment.newInstance(
                        Bundle().apply {
                            putSerializable(
                                EXTRAS_ACCOUNT_INFO_KEY,
                                profile
                            )
                            putSerializable(
                                EXTRAS_ACCOUNT_PROFILE_KEY,
                                intent.getSerializableExtra(EXTRAS_ACCOUNT_PROFILE_KEY)
                            )
                        },
                        fromType
                    ).apply {
                        backInterceptorRef = WeakReference(this)
                    }
                this.replaceFragment(info3Fragment)
            }

            AccountMenuPage.BVN -> {
                OKashProfileBVNFragment.newInstance(
                    Bundle().apply {
                        putSerializable(
                            EXTRAS_ACCOUNT_INFO_KEY,
                            profile
                        )
                        putSerializable(
                            EXTRAS_ACCOUNT_PROFILE_KEY,
                            intent.getSerializableExtra(EXTRAS_ACCOUNT_PROFILE_KEY)
                        )
                    }
                ).also {
                    replaceFragment(it)
                }
            }

            AccountMenuPage.CARD -> {
                this.replaceFragment(OKashCardFragment.create())
            }

            AccountMenuPage.BANK -> {
                // With no profile, the bank page is opened as if an account already exists.
                this.replaceFragment(
                    OKashBankFragment.newInstance(
                        profile?.hasAccount ?: true
                    )
                )
            }

            AccountMenuPage.MESSAGE -> {
                this.replaceFragment(OKashMessageFragment())
            }

            AccountMenuPage.HELP -> {
                this.replaceFragment(
                    WebViewFragment.FACTORY.newInstanceWithTitle(
                        WebUrls.faqUrl,
                        getString(R.string.okash_menu_help)
                    )
                )
            }

            AccountMenuPage.ABOUT -> {
                this.replaceFragment(
                    OKashAboutWebFragment.newInstance(
                        WebUrls.aboutUrl,
                        getString(R.string.okash_menu_about)
                    )
                )
            }

            AccountMenuPage.OTHER_INFO -> {
                this.replaceFragment(OKashOtherIDFragment())
            }

            AccountMenuPage.OFFLINE -> {
                this.replaceFragment(
                    WebViewFragment.FACTORY.newInstanceWithTitle(
                        WebUrls.offlineUrl,
                        getString(R.string.okash_offline_repayment_title)
                    )
                )
            }

            AccountMenuPage.INVITE -> {
                this.replaceFragment(OKashInviteFragment.newInstance())
            }

            AccountMenuPage.LOAN_HISTORY -> {
                this.replaceFragment(OKashLoanHistoryFragment.newInstance().also {
                    backInterceptorRef = WeakReference(it)
                })
            }

            // Coupons live in their own activity, so this container opens it and finishes instead
            // of showing a fragment.
            AccountMenuPage.COUPONS -> {
                OKashAnalytics.trackLocalEvent("account_mycoupons_access")
                OKashCouponsContainerActivity.launch(
                    this,
                    null,
                    CouponsTypePage.AVAILABLE,
                    null,
                    null,
                    null
                )
                finish()
            }

            AccountMenuPage.TERM_AND_CONDITION -> {
                this.replaceFragment(
                    WebViewFragment.FACTORY.newInstance(WebUrls.termsUrl, true)
                )
            }

            AccountMenuPage.CONTACT_US -> {
                this.replaceFragment(
                    OKashContactUsFragment()
                )
            }

            else -> {

            }
        }
    }

    private var loadingDialog: LoadingDialog? = null

    /**
     * Public so that hosted fragments can call it. The confirm and upload observers also use it
     * before finishing.
     */
    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * The transaction is not added to the back stack, so back from any page leaves the activity
     * rather than returning to an earlier page. commit schedules the change instead of running it
     * at once.
     */
    private fun replaceFragment(fragment: Fragment) {
        this.supportFragmentManager
            .beginTransaction().apply {
                replace(R.id.fl_container, fragment)
                commit()
            }
    }

    /**
     * Always the CASH service id. It goes into the pre-estimation observer and the estimation
     * broadcasts.
     */
    private fun getServiceTypeId(): Int {
        return OKashServiceType.CASH.id
    }

    private fun observeFundsViewModel() {
        // The loading flag toggles the clickable loader, and error messages are shown as they
        // arrive.
        fundsViewModel.loading.observe(this) { loading ->
            this.showClickableLoader(loading)
        }

        fundsViewModel.errorMessage.observe(this) { message ->
            this.showErrorMsg(message)
        }

        fundsViewModel.riskControlPassed.observe(this) {
            BroadcastHelper.sendActionType(
                "team.okash.actionstatus_changed"
            )

            finish()
        }
    }

    private fun bindViewModel() {

        // After a passed pre-estimation, this waits 3000 ms on the main thread before calling
        // observeOwner with this activity and the cash service type.
        loanViewModel.getPreEstimationPassEvent().observe(this) {

            postOnMainThread(3000L) {
                loanViewModel.observeOwner(
                    activity = this,
                    serviceType = getServiceTypeId()
                )
            }
        }

        // A failed pre-estimation and an upload event both broadcast the show-estimation action
        // with the service type extra, then close this screen.
        loanViewModel.getPreEstimationFailEvent().observe(this) { fail: Void? ->

            Intent().apply {
                putExtra("serviceType", getServiceTypeId())
            }.also {
                BroadcastHelper.sendBroadcastWithType(
                    "team.okash.actionshow_estimation_action", it
                )
                finish()
            }
        }

        // A confirmation needs no broadcast: it hides the loader and closes the screen.
        loanViewModel.getConfirmEvent().observe(this) {
            this.dismissLoading()
            this.finish()
        }

        loanViewModel.getUploadEvent().observe(this) {

            this.dismissLoading()

            Intent().apply {
                putExtra("serviceType", getServiceTypeId())
            }.also {
                BroadcastHelper.sendBroadcastWithType(
                    "team.okash.actionshow_estimation_action", it
                )

                finish()
            }
        }
    }

    /**
     * Implemented by the INFO fragments and loan history when they want to handle back themselves,
     * for example to step back inside the page. Returning false lets the activity handle the
     * press.
     */
    interface BackInterceptor {
        /**
         * @return true if the intercept is done.
         */
        fun consumeBackPress(): Boolean
    }
}
