/*
 * Runs a splash screen. It prepares a device identity on a disk thread and starts two gated
 * startup requests, a version check and a remote config fetch. When both finish, it shows a
 * failure, offers an upgrade, or signals navigation to the main page. A semaphore with two permits
 * gates that decision: each request takes a permit before it is sent and hands it back when its
 * result arrives. Results reach the UI through the exposed LiveData fields. Side requests for
 * banners, coupon tips, pre-login switches and the push token store what they get in PrefsStore
 * and ignore most failures.
 */
package com.bridenia.cash.credit.okash.nigeria.splash

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.bridenia.cash.credit.okash.core.util.doNothing
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import team.okash.bean.ItemBanner
import team.okash.bean.OKashInitRsp
import team.okash.bean.OKashUpgradeDetail
import team.okash.bean.OKashUpgradeType
import team.okash.analytics.OKashAnalytics
import unnamed.AppConfigProvider
import unnamed.ApplicationHolder
import unnamed.AppExecutors
import unnamed.ConfigCache
import unnamed.ConfigRequest
import unnamed.CouponTipBeforeLoginReq
import unnamed.CouponTipBeforeLoginRsp
import unnamed.DebugSwitch
import unnamed.DeviceInfoUtils
import unnamed.ErrorResult
import unnamed.FailureState
import unnamed.InviteEntryReq
import unnamed.OKashRepository
import unnamed.OkashSession
import unnamed.PrefsStore
import unnamed.ReportFcmTokenReq
import unnamed.ServerConfig
import unnamed.SessionManager
import unnamed.SessionStore
import unnamed.SharedConstants
import unnamed.SplashRepository
import unnamed.SuccessResource
import unnamed.SwitchesBeforeLoginReq
import unnamed.VersionCheckReq
import unnamed.isLogEnabled
import unnamed.logAndReport
import unnamed.log
import unnamed.observeChanges

class SplashViewModel
constructor(
    private val appExecutors: AppExecutors,
    private val okashRepository: OKashRepository,
    private val splashRepository: SplashRepository
) : FailureState() {

    // Holds the error message of a failed version check or config request. Null means neither has
    // failed in this run; an empty string still counts as a failure in finishIfReady.
    private var fcmToken: String? = null
    // Body of the successful version check. finishIfReady reads the auth flag, channel and upgrade
    // detail from it, and a null body is treated as no upgrade.
    private var initRsp: OKashInitRsp? = null
    val normalUpgradeDetail = MutableLiveData<OKashUpgradeDetail>()
    val forceUpgradeDetail = MutableLiveData<OKashUpgradeDetail>()
    val bannerData = MutableLiveData<ItemBanner>()
    val inviteEntrySwitch = MutableLiveData<Boolean>()
    val navigateToMain = MutableLiveData<Boolean>()
    // Number of gated startup requests. finishIfReady goes on only when every one of them has
    // handed its permit back.
    private var permitCount = 2

    companion object {
        private var tickIntervalMillis = TimeUnit.SECONDS.toMillis(1)
        private var splashDurationMillis = TimeUnit.SECONDS.toMillis(4)

        /**
         * Read once, when countDownTimer is built, so the timer always runs for four seconds with
         * one-second ticks.
         */
        fun getDurationMillis(): Long {
            return splashDurationMillis
        }
    }

    private val countdownSeconds = MutableLiveData<Long>()
    val countdown: LiveData<Long> = countdownSeconds

    // Built together with the ViewModel but not started; only restartCountdown starts it.
    private val countDownTimer =
        object : CountDownTimer(getDurationMillis(), tickIntervalMillis) {
            override fun onTick(millisUntilFinished: Long) {
                // The conversion truncates, so 1999 ms left reads as 1 and anything under a second
                // reads as 0.
                val remainingSeconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)

                // Sub-second remainders are skipped here, so 0 is published only by onFinish.
                if (remainingSeconds > 0) {
                    countdownSeconds.value = remainingSeconds
                }
            }

            override fun onFinish() {
                countdownSeconds.value = 0
                cancel()
            }
        }

    // Starts identity preparation in the background and the startup requests at once on the
    // calling thread; the two proceed independently.
    fun initialize(context: Application) {
        // Reading preferences and device info happens on the disk executor, off the calling
        // thread.
        appExecutors.getDiskIO().execute {
            prepareDeviceIdentity(context)
        }
        startSplashFlow()
    }

    private fun prepareDeviceIdentity(context: Application) {
        // Sets up ServerConfig if nothing has done so yet, and reports that fallback as an error
        // so it stays visible.
        if (!ServerConfig.getInstance().isInitialized()) {
            ServerConfig.getInstance().init(AppConfigProvider())
            SharedConstants.logAndReport(RuntimeException("UserDataManager not initialized"))
        }

        if (!ApplicationHolder.isInitialized) {
            ApplicationHolder.init(context, false)
        }

        // The first-install flag is decided once and stored, and later launches reuse the stored
        // value.
        var active = PrefsStore.loadFirstTimeInstall()

        if (active.isEmpty()) {
            // Example: on a first run with a non-empty UUID, "1" is stored. An empty UUID stores
            // "0", and bindUUID then sends nothing.
            val uuid = DeviceInfoUtils.getUUID()
            active = if (uuid.isEmpty()) "0" else "1"
            PrefsStore.saveFirstTimeInstall(active)
        }

        val uuid = DeviceInfoUtils.getUUID()

        // Moves back to the main thread before starting the UUID-dependent requests.
        appExecutors.getMainThread().execute {
            onUuidReady(active, uuid)
        }
    }

    fun onUuidReady(isFirstInstall: String, uuid: String) {
        // Logged-in users only bind the UUID. The coupon tip and guest-page switch are fetched
        // only before login.
        if (OkashSession.isLoggedIn()) {
            bindUUID(isFirstInstall, uuid)
            return
        }

        getCouponTipBeforeLogin(isFirstInstall, uuid)
        getSwitchesBeforeLogin()
    }

    fun fetchFcmToken() {
        // Only when DebugSwitch.enabled is set is the push token fetched and "first_open" tracked;
        // otherwise only "not_first_open" is logged.
        if (DebugSwitch.enabled) {
            // Without a Firebase app (no Firebase configuration) there is no token to ask for.
            if (FirebaseApp.getApps(ApplicationHolder.application).isEmpty()) {
                reportDeviceInfo("")
            } else {
                // The complete listener fires on success and on failure, while the failure
                // listener fires only on failure. A failed fetch is therefore reported once, with
                // an empty token, through onFcmTokenFailed.
                FirebaseMessaging.getInstance().token
                    .addOnCompleteListener { onFcmTokenComplete(it) }
                    .addOnFailureListener { onFcmTokenFailed(it) }
            }
            OKashAnalytics.trackLocalEvent("first_open")
        } else {
            OKashAnalytics.trackLocalEvent("not_first_open")
        }
    }

    fun onFcmTokenComplete(task: Task<String>) {
        // Failed tasks return here without reporting, because onFcmTokenFailed reports them.
        if (!task.isSuccessful) {
            return
        }

        val fcmToken = task.result
        // A null result is reported the same way as a missing token.
        reportDeviceInfo(fcmToken ?: "")
    }

    fun onFcmTokenFailed(it: Exception) {
        reportDeviceInfo("")
    }

    fun reportDeviceInfo(fcmToken: String) {
        // With an empty token only an analytics event is recorded and no request is sent.
        if (fcmToken.isEmpty()) {
            OKashAnalytics.trackLocalEvent("first_open_no_fcm_token")
        } else {
            OKashAnalytics.trackLocalEvent("first_open_fcm_token")

            val params = ReportFcmTokenReq(fcmToken)

            // The empty observer means the outcome of sending the token is ignored.
            splashRepository.fetchMessages(params)
                .observeChanges { }
        }
    }

    fun getBanners(slotKeys: String) {
        // Posts the cached banner and switch first, so the screen has the last known values before
        // the request returns.
        bannerData.postValue(PrefsStore.loadAdBanner())
        inviteEntrySwitch.postValue(PrefsStore.isShowAds())

        val params = InviteEntryReq(slotKeys)

        okashRepository.fetchInviteEntry(params)
            .observeChanges { result ->
                if (result is SuccessResource) {
                    if (result.data.isSuccess2) {
                        val banner = result.data.body

                        // An empty or missing list leaves the cached banner in place instead of
                        // clearing it.
                        if (banner.isNullOrEmpty()) {
                            return@observeChanges
                        }

                        // Only the first banner is used. It also replaces the cached one for the
                        // next launch.
                        bannerData.postValue(banner[0])

                        PrefsStore.saveAdBanner(banner[0])
                    }
                }
            }
    }

    fun restartCountdown() {
        // Cancelling before starting drops any running countdown, so a full four-second run begins
        // again.
        countDownTimer.cancel()
        countDownTimer.start()
    }

    fun getSystemConfig(permitRelease: Semaphore) {
        // Takes one permit of this run before the request; finishIfReady hands it back when a
        // result arrives.
        acquirePermit(permitRelease)
        // The keys are joined with commas into one string with no trailing comma and sent as a
        // single request parameter.
        val sb: StringBuilder = StringBuilder()
            .append("marketingPageQuotaConfig")
            .append(",")
            .append("popNumber")
            .append(",")
            .append("popTime")
            .append(",")
            .append("popUP")
            .append(",")
            .append("button.invite.entry.splash")
            .append(",")
            .append("button.invite.entry.account.flag")
            .append(",")
            .append("button.invite.entry.account.float")
            .append(",")
            .append("button.invite.entry.loan.main")
            .append(",")
            .append("button.invite.entry.decline")
            .append(",")
            .append("button.invite.entry.repay")
            .append(",")
            .append("button.invite.entry.repay.success")
            .append(",")
            .append("gesture_event_size")
            .append(",")
            .append("ussd.default.h5.url")
            .append(",")
            .append("bank.transfer.document")
            .append(",")
            .append("marketing_notice_text")
            .append(",")
            .append("button_apply_now")
            .append(",")
            .append("app.bvn.dial.no")
            .append(",")
            .append("contract.switch.before")
            .append(",")
            .append("contract.switch.after")
            .append(",")
            .append("contact.tips")
            .append(",")
            .append("bindcard_recommend_bank_message")
            .append(",")
            .append("userAuthText")
            .append(",")
            .append("authPhotoText")
            .append(",")
            .append("open.pop.frame.textNew.v88")
            .append(",")
            .append("urgeToStayloanApply")
            .append(",")
            .append("urgeToStayRiskPass")
            .append(",")
            .append("urgeToStayApproving")
            .append(",")
            .append("urgeToStayUnauthorized")
            .append(",")
            .append("urgeToStayRepayment")
            .append(",")
            .append("urgeToStayCashierPage")
            .append(",")
            .append("urgeToStayInfo1")
            .append(",")
            .append("urgeToStayInfo2")
            .append(",")
            .append("urgeToStayKyc")
            .append(",")
            .append("riskOverdueUrgeToStayRiskPass")
            .append(",")
            .append("riskOverdueUrgeToStayApproving")
            .append(",")
            .append("riskOverdueUrgeToStayUnauthorized")
            .append(",")
            .append("improve_info_dialog_content")
            .append(",")
            .append("improve_info_dialog_btn_str")
            .append(",")
            .append("loan.face.check.tips")
            .append(",")
            .append("entry.letter.copy.text.key")
            .append(",")
            .append("apply.coupon.default.select.switch")

        val params = ConfigRequest(sb.toString())

        splashRepository.fetchConfig(params)
            .observeChanges { result ->
                if (result is ErrorResult) {
                    // Uses the message, or an empty string when there is none, to mark the run as
                    // failed.
                    fcmToken = result.data?.message ?: ""

                    finishIfReady(permitRelease)
                } else if (result is SuccessResource) {
                    // A missing body is passed on as an empty map.
                    ConfigCache.setAll(
                        result.data.body ?: LinkedHashMap()
                    )

                    // Defaults to false when the key is absent. The value is posted and also
                    // persisted, so getBanners can post it from cache on the next launch.
                    val isShowAds = ConfigCache.getBoolean("button.invite.entry.splash", false)
                    inviteEntrySwitch.postValue(isShowAds)
                    PrefsStore.saveShowAds(isShowAds)

                    finishIfReady(permitRelease)
                }
            }
    }

    fun startSplashFlow() {
        // Each run gets a fresh semaphore with permitCount permits. Both gated requests below take
        // one each before any result can release it.
        val permitRelease = Semaphore(permitCount)
        // Clears an error left by an earlier run, so only this run's results decide whether it
        // failed.
        fcmToken = null
        checkVersion(permitRelease)
        getSystemConfig(permitRelease)
        // The banner request is outside the permit gate and never delays the navigation decision.
        getBanners("button.invite.entry.splash")
    }

    private fun finishIfReady(permitRelease: Semaphore) {
        try {
            permitRelease.release()
        } catch (e: Exception) {
        }

        // Example: with 2 permits, the first finished request raises the count from 0 to 1 and
        // returns here. The second raises it to 2, and the code below runs.
        if (permitRelease.availablePermits() != permitCount) {
            return
        }
        // A failure in either request outweighs the other's success: the failure is shown, and
        // neither navigation nor an upgrade prompt happens.
        if (fcmToken != null) {
            showFailure(fcmToken ?: "")
            return
        }
        // Stores the auth-check flag and the channel before any navigation or upgrade decision.
        SessionManager.setEnabled(initRsp?.checkAuth == true)
        SessionStore.token = initRsp?.channel ?: ""

        // With no upgrade detail, the normal-upgrade counter is reset and navigation is signalled
        // directly.
        if (initRsp?.upgradeDetail == null) {
            PrefsStore.putInt2("upgrade", 0)
            navigateToMainPage()
            return
        }

        initRsp?.run {
            if (upgradeDetail == null) return@run
            handleUpgrade(upgradeDetail)
        }
    }

    // Error results are ignored. A success with no body stores a default CouponTipBeforeLoginRsp.
    fun getCouponTipBeforeLogin(isFirstInstall: String, uuid: String) {
        val params = CouponTipBeforeLoginReq(
            uuid,
            isFirstInstall
        )

        splashRepository.submitBankInfo(params)
            .observeChanges { result ->
                if (result is ErrorResult) {
                    doNothing
                } else if (result is SuccessResource) {
                    val response = result.data.body
                    val couponTipBeforeLogin = response ?: CouponTipBeforeLoginRsp()
                    PrefsStore.saveCouponTip(couponTipBeforeLogin)
                }
            }
    }

    fun getSwitchesBeforeLogin() {
        // Asks only for "guestPageVisible". It is stored as true only when a body is present and
        // its flag is true.
        val configList = mutableListOf<String>()
        configList.add("guestPageVisible")

        val params = SwitchesBeforeLoginReq(configList)

        splashRepository.queryRepayPlan(params)
            .observeChanges { result ->
                if (result is SuccessResource) {
                    val guestPageVisible = result.data.body?.guestPageVisible == true
                    PrefsStore.saveGuestPageVisible(guestPageVisible)
                }
            }
    }

    fun bindUUID(isFirstInstall: String, uuid: String) {
        // Only the first-install flag "1" sends the binding request, and its result is ignored
        // either way.
        if (isFirstInstall != "1") {
            return
        }

        val params = CouponTipBeforeLoginReq(
            uuid,
            isFirstInstall
        )

        splashRepository.submitBankInfo(params)
            .observeChanges { result ->
                if (result is ErrorResult) {
                    doNothing
                } else if (result is SuccessResource) {
                    doNothing
                }
            }
    }

    // Blocks the calling thread until a permit is free. With a fresh two-permit semaphore, the two
    // calls made by startSplashFlow return at once.
    fun acquirePermit(permitRelease: Semaphore) {
        try {
            // 阻塞获取permit
            permitRelease.acquire()
        } catch (e: Exception) {
            permitRelease.release()
        }
    }

    fun navigateToMainPage() {
        // The countdown restarts with every navigation signal. navigateToMain is only ever posted
        // true.
        restartCountdown()
        navigateToMain.postValue(true)
    }

    fun handleUpgrade(upgradeDetail: OKashUpgradeDetail?) {
        upgradeDetail ?: return

        when (upgradeDetail.updateType) {
            OKashUpgradeType.NO.value -> {
                PrefsStore.putInt2("upgrade", 0)
                navigateToMainPage()
            }

            OKashUpgradeType.NORMAL.value -> {
                // Uses the "upgrade" preference as a pass counter. At 0 the prompt is shown and
                // the counter becomes 1; at 1 and 2 it counts up and navigates; at 3 it resets to
                // 0 and navigates. So the prompt appears on the first, fifth, ninth pass, and so
                // on.
                if (PrefsStore.getInt2("upgrade", 0) == 0) {
                    normalUpgradeDetail.postValue(upgradeDetail)
                    PrefsStore.putInt2("upgrade", PrefsStore.getInt2("upgrade", 0) + 1)
                } else if (PrefsStore.getInt2("upgrade", 0) >= 3) {
                    PrefsStore.putInt2("upgrade", 0)
                    navigateToMainPage()
                } else {
                    PrefsStore.putInt2("upgrade", PrefsStore.getInt2("upgrade", 0) + 1)
                    navigateToMainPage()
                }
            }

            OKashUpgradeType.FORCE.value -> {
                // Resets the counter and posts the detail without navigating, so leaving the
                // screen depends on whoever observes forceUpgradeDetail.
                PrefsStore.putInt2("upgrade", 0)
                forceUpgradeDetail.postValue(upgradeDetail)
            }

            else -> {
                // An unknown type throws only when logging is enabled. Otherwise nothing is posted
                // and no navigation happens.
                if (isLogEnabled()) {
                    error("should never happen")
                }
            }
        }
    }

    // Cancels the timer and detaches only the given owner's observers from countdown.
    fun stopCountdown(lifeOwner: LifecycleOwner) {
        countDownTimer.cancel()
        countdown.removeObservers(lifeOwner)
    }

    fun checkVersion(permitAcquire: Semaphore) {
        acquirePermit(permitAcquire)

        // The version check sends the current session token.
        val params = VersionCheckReq(OkashSession.token)

        splashRepository.initOkash(params)
            .observeChanges { result ->
                log(result)
                if (result is ErrorResult) {
                    fcmToken = result.data?.message ?: ""
                    finishIfReady(permitAcquire)
                } else if (result is SuccessResource) {
                    // The body may be null; finishIfReady then treats it as no upgrade and
                    // navigates.
                    initRsp = result.data.body

                    finishIfReady(permitAcquire)
                }
            }
    }

}
