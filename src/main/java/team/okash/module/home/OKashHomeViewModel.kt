/*
 * Backs the home screen: each public method starts a repository request, observes the returned
 * stream and posts the result into one of the MutableLiveData fields for the UI to watch.
 * loadHomeData runs the startup sequence of profile, system-config and device-identifier reports,
 * and config values are stored in ConfigCache and announced on EventBus. Most request methods
 * bracket their work with displayFailure, showFailure and hideFailure. Mono auth-info polling is
 * gated by the shared polling flag, which callers must set true before calling getMonoAuthInfo and
 * which the poll clears once it ends. SafetyNet attestation depends on the selected index that
 * getFreshProfile stores in PrefsStore, and its token is saved there as well.
 */
package team.okash.module.home

import android.app.Activity
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import team.okash.Constant
import team.okash.analytics.OKashAnalytics
import team.okash.android.countdown.OKashCountDownTimer
import team.okash.module.account.OKashAccountProfile
import unnamed.AccountRepository
import unnamed.ApplicationHolder
import unnamed.AppExecutors
import unnamed.AppsFlyerRequest
import unnamed.AuthInfo
import unnamed.ConfigCache
import unnamed.ConfigRequest
import unnamed.DeviceInfoUtils
import unnamed.ErrorResult
import unnamed.FailureState
import unnamed.FirebaseIdReq
import unnamed.HuoshanManager
import unnamed.observeForever
import unnamed.MarketingActivityResponse
import unnamed.MarketingCouponRsp
import unnamed.MonoAuthInfoRequest
import unnamed.MonoAuthRequest
import unnamed.MonoAuthRsp
import unnamed.MonoBannerReq
import unnamed.MonoBannerRsp
import unnamed.UpQuotaReq
import unnamed.OKashRepository
import unnamed.ReassessRepository
import unnamed.OkashResponse
import unnamed.PrefsStore
import unnamed.ReportFcmTokenReq
import unnamed.Resource
import unnamed.Resource2
import unnamed.ResourceResponse
import unnamed.SafetyNetAttestationLiveData
import unnamed.SuccessResource
import unnamed.SystemConfigUpdatedEvent
import unnamed.UserPrefs
import unnamed.isLogEnabled
import com.google.android.gms.tasks.Task
import unnamed.log
import unnamed.logTagged
import unnamed.observeChanges
import org.greenrobot.eventbus.EventBus
import unnamed.postRunnable
import androidx.lifecycle.MutableLiveData
import unnamed.CrashReporter

class OKashHomeViewModel(
    appExecutors: AppExecutors,
    private val okashHomeRepository: ReassessRepository,
    private val okashRepository: OKashRepository,
    private val okashAccountRepository: AccountRepository
) : FailureState() {

    val profileLiveData = MutableLiveData<OKashAccountProfile>()
    val homeResourceLiveData = MutableLiveData<ResourceResponse>()
    val monoBannerLiveData = MutableLiveData<MonoBannerRsp>()
    val monoAuthLiveData = MutableLiveData<MonoAuthRsp>()
    /**
     * Guards getMonoAuthInfo: a poll only starts or reschedules while this is true. The poll sets
     * it back to false on an error, on a FAILED or AVAILABLE status, or on any status other than
     * PROCESSING.
     */
    var polling = false
    val monoAuthInfoLiveData = MutableLiveData<AuthInfo>()
    val upQuotaLiveData = MutableLiveData<Any>()
    val pageLiveData = MutableLiveData<String>()
    val marketingCouponLiveData = MutableLiveData<MarketingCouponRsp>()
    val marketingActivityLiveData = MutableLiveData<MarketingActivityResponse>()

    val syncAuthPhotoLiveData = MutableLiveData<Any>()

    private val countDownInterval = TimeUnit.SECONDS.toMillis(1)

    //在某个页面倒计时
    private var countDownTimer: OKashCountDownTimer? = null

    fun cancelCountDown() {
        countDownTimer?.pause()
    }

    /**
     * Starts the profile, config and device-report requests one after another without waiting for
     * any of them, so their results can arrive in any order.
     */
    fun loadHomeData() {
        displayFailure()
        getFreshProfile()
        getSystemConfig()
        reportAFAndFCM()
    }

    /**
     * Uploads the AppsFlyer ID, sending an empty string when AppsFlyer returns null, and then
     * starts the Firebase instance-ID and push-token reports. The upload results are only logged.
     */
    fun reportAFAndFCM() {

        val appsFlyerUID = AppsFlyerLib.getInstance()
            .getAppsFlyerUID(ApplicationHolder.application)
        okashRepository.uploadAppsFlyerId(AppsFlyerRequest(appsFlyerUID ?: ""))
            .observeChanges { r: Resource<OkashResponse<Any?>>? ->
                log(
                    r
                )
            }

        reportFirebaseId()
        fetchPushToken()
    }

    /**
     * A null ID is only tracked as a local event and is never uploaded. Any exception is logged
     * and passed to CrashReporter, so it never escapes the listener.
     */
    private fun onFirebaseIdSuccess(task: Task<String?>) {
        try {
            if (task.result == null) {
                OKashAnalytics.trackLocalEvent("an_firebase_id_empty")
                return
            }
            logTagged("appInstanceId", task.result)
            okashRepository.uploadFirebaseId(FirebaseIdReq(task.result.toString()))
                .observeChanges { r: Resource<OkashResponse<Any?>>? ->
                    log(
                        r
                    )
                }
        } catch (e: Exception) {
            log(e)
            log(e)
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Records the error as a local analytics event and still uploads an empty ID, so the server
     * gets a report even when no ID could be read. Exceptions are logged and sent to
     * CrashReporter.
     */
    private fun onFirebaseIdFailure(exception: Exception) {
        try {
            OKashAnalytics.trackLocalEvent("an_firebase_id_error")
            okashRepository.uploadFirebaseId(FirebaseIdReq(""))
                .observeChanges { r: Resource<OkashResponse<Any?>>? ->
                    log(
                        r
                    )
                }
        } catch (e: Exception) {
            log(e)
            log(e)
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * The complete listener fires on every outcome, while the failure listener fires only on
     * failure. A failed task therefore reaches both onFirebaseIdSuccess and onFirebaseIdFailure.
     */
    fun reportFirebaseId() {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationHolder.application)
        val mTask = firebaseAnalytics.appInstanceId
        mTask.addOnCompleteListener { onFirebaseIdSuccess(it) }
        mTask.addOnFailureListener { onFirebaseIdFailure(it) }
    }

    /**
     * When the task did not succeed nothing is reported here. A failed task, by contrast, goes to
     * onPushTokenFailure, which reports an empty token.
     */
    private fun onPushTokenSuccess(task: Task<String?>) {
        if (!task.isSuccessful) {
            return
        }
        reportDeviceInfo(task.result ?: "")
    }

    /**
     * Uploads the given push token through observeForever. Callers pass an empty string when no
     * token is available.
     */
    fun reportDeviceInfo(token: String) {
        okashRepository.uploadPushToken(ReportFcmTokenReq(token)).observeForever { resource: Resource2<OkashResponse<Any>>? ->
            if (resource != null && resource.isLoading) {
            }
        }
    }

    /**
     * Uses the token cached in UserPrefs when there is one, and otherwise asks FirebaseMessaging
     * for it. An empty cached token with no initialised Firebase app goes straight to
     * reportDeviceInfo, which then uploads that empty value.
     */
    private fun fetchPushToken() {
        val token = UserPrefs.firebaseToken
        // Without a Firebase app (no Firebase configuration) there is no push token to ask for.
        if (token.isEmpty() && com.google.firebase.FirebaseApp.getApps(ApplicationHolder.application).isNotEmpty()) {
            // A cancelled task completes without failing. onPushTokenSuccess then returns early
            // and the failure listener never fires, so no token is uploaded.
            val mTask = FirebaseMessaging.getInstance().token
            mTask.addOnCompleteListener { onPushTokenSuccess(it) }
            mTask.addOnFailureListener { onPushTokenFailure(it) }
        } else {
            reportDeviceInfo(token)
        }
    }

    private fun onPushTokenFailure(exception: Exception) {
        reportDeviceInfo("")
    }

    /**
     * On error, calls hideFailure and then showFailure with the error's message. On success, it
     * posts the profile and its page, then derives a user-status index that goes both to
     * HuoshanManager as user_status and to PrefsStore, where isSafetyNetNeeded later reads it.
     */
    fun getFreshProfile() {
        okashAccountRepository.fetchProfile().observeChanges { accountProfileResponse: Resource<OkashResponse<OKashAccountProfile>>? ->
            if (accountProfileResponse is ErrorResult) {
                hideFailure()
                showFailure((accountProfileResponse as ErrorResult).data?.message)
            } else if (accountProfileResponse is SuccessResource) {
                hideFailure()
                val accountProfile = accountProfileResponse.data.body
                profileLiveData.postValue(accountProfile)
                pageLiveData.postValue(accountProfile?.page)
                // Elvis binds tighter than ==, so this compares (userType ?: "") with "new".
                // userType "new" gives 1, while any other value, a null userType or a null profile
                // gives 2. For example, "old" gives 2.
                val index = if (accountProfile?.userType ?: "" == "new") 1 else 2
                HuoshanManager.uploadJsonParams(JSONObject().also { obj ->
                    obj.put("user_status", index)
                })
                PrefsStore.setSelectedIndex(index)
            }
        }
    }

    fun getSystemConfig() {
        // The keys are joined with commas and no spaces into the single string that ConfigRequest
        // sends. A new key must be appended with its own "," separator, or it merges with its
        // neighbour into one unknown key.
        val keys = "marketingPageQuotaConfig" + "," +
                "popNumber" + "," +
                "popTime" + "," +
                "popUP" + "," +
                "button.invite.entry.splash" + "," +
                "button.invite.entry.account.flag" + "," +
                "button.invite.entry.account.float" + "," +
                "button.invite.entry.loan.main" + "," +
                "button.invite.entry.decline" + "," +
                "button.invite.entry.repay" + "," +
                "button.invite.entry.repay.success" + "," +
                "gesture_event_size" + "," +
                "ussd.default.h5.url" + "," +
                "bank.transfer.document" + "," +
                "marketing_notice_text" + "," +
                "button_apply_now" + "," +
                "app.bvn.dial.no" + "," +
                "contract.switch.before" + "," +
                "contract.switch.after" + "," +
                "contact.tips" + "," +
                "bindcard_recommend_bank_message" + "," +
                "userAuthText" + "," +
                "authPhotoText" + "," +
                "open.pop.frame.textNew.v88" + "," +
                "urgeToStayloanApply" + "," +
                "urgeToStayRiskPass" + "," +
                "urgeToStayApproving" + "," +
                "urgeToStayUnauthorized" + "," +
                "urgeToStayRepayment" + "," +
                "urgeToStayCashierPage" + "," +
                "urgeToStayInfo1" + "," +
                "urgeToStayInfo2" + "," +
                "urgeToStayKyc" + "," +
                "riskOverdueUrgeToStayRiskPass" + "," +
                "riskOverdueUrgeToStayApproving" + "," +
                "riskOverdueUrgeToStayUnauthorized" + "," +
                "improve_info_dialog_content" + "," +
                "improve_info_dialog_btn_str" + "," +
                "loan.face.check.tips" + "," +
                "entry.letter.copy.text.key" + "," +
                "apply.coupon.default.select.switch"

        okashHomeRepository.fetchStream(ConfigRequest(keys)).observeChanges { configRsp: Resource<OkashResponse<Map<String, Any>?>>? ->
            if (configRsp is ErrorResult)
            else if (configRsp is SuccessResource) {
                // A null body is replaced by an empty map. The event is posted only after
                // ConfigCache.setAll, so subscribers that read ConfigCache on
                // SystemConfigUpdatedEvent see the new values.
                ConfigCache.setAll(configRsp.data.body ?: mutableMapOf())
                EventBus.getDefault().post(SystemConfigUpdatedEvent())
            }
        }
    }

    /**
     * Posts the auth response body, which may be null, to monoAuthLiveData. On error, the message
     * goes to showFailure before hideFailure is called.
     */
    fun monoAuth(request: MonoAuthRequest) {
        displayFailure()
        okashHomeRepository.fetchDetails(request).observeChanges { monoAuthRspResource: Resource<OkashResponse<MonoAuthRsp?>>? ->
            if (monoAuthRspResource is ErrorResult) {
                showFailure((monoAuthRspResource as ErrorResult).data?.message)
                hideFailure()
            } else if (monoAuthRspResource is SuccessResource) {
                hideFailure()
                monoAuthLiveData.postValue(monoAuthRspResource.data.body)
            }
        }
    }

    fun upgradeMonoQuota(request: UpQuotaReq) {
        displayFailure()
        // UpQuotaCallback handles both outcomes, and it posts a success body to upQuotaLiveData.
        okashHomeRepository.upgradeQuota(request).observeChanges(changedFn = UpQuotaCallback(this))
    }

    fun getMonoBanner(request: MonoBannerReq) {
        displayFailure()
        // Mirrors monoAuth: the banner body, possibly null, goes to monoBannerLiveData, and errors
        // show their message.
        okashHomeRepository.fetchList(request).observeChanges { monoBannerRspResource: Resource<OkashResponse<MonoBannerRsp?>>? ->
            if (monoBannerRspResource is ErrorResult) {
                showFailure((monoBannerRspResource as ErrorResult).data?.message)
                hideFailure()
            } else if (monoBannerRspResource is SuccessResource) {
                hideFailure()
                monoBannerLiveData.postValue(monoBannerRspResource.data.body)
            }
        }
    }

    /**
     * Returns at once unless polling is true, and otherwise schedules a request through
     * postRunnable after delay. Each PROCESSING reply calls this again with 3000. For example, the
     * replies PROCESSING, PROCESSING, AVAILABLE make three requests, after which polling becomes
     * false and the last body is posted. An error, a null body or an unknown status stops polling
     * without posting anything. Clearing polling from outside does not cancel a request already
     * scheduled, but it stops the next one.
     */
    fun getMonoAuthInfo(request: MonoAuthInfoRequest, delay: Long = 0) {
        if (!polling) return
        postRunnable(
            {
                okashHomeRepository.fetchRecords(request).observeChanges { r: Resource<OkashResponse<AuthInfo?>>? ->
                    if (r is ErrorResult) {
                        polling = false
                    } else if (r is SuccessResource) {
                        val body = r.data.body
                        when (body?.metaDataStatus) {
                            "PROCESSING" -> if (polling) getMonoAuthInfo(request, 3000)
                            "FAILED", "AVAILABLE" -> {
                                polling = false
                                monoAuthInfoLiveData.postValue(body)
                            }
                            else -> polling = false
                        }
                    }
                }
            }, delay
        )
    }

    /**
     * Returns early when isSafetyNetNeeded is false or ConfigCache has no non-empty value for
     * Constant.safetyNetConfigKey. Otherwise it runs the attestation with the device UUID and that
     * config, and saves each non-null token to PrefsStore, where isSafetyNetNeeded checks it on
     * the next call.
     */
    fun reqSafetyNet(activity: Activity) {

        if (!isSafetyNetNeeded()) {
            return
        }

        val selectedConfig = ConfigCache.getString(Constant.safetyNetConfigKey, "")
            .takeIf { it.isNotEmpty() } ?: return

        val source = SafetyNetAttestationLiveData(
            activity,
            DeviceInfoUtils.getUUID(),
            selectedConfig,
            isLogEnabled()
        )

        source.observeChanges { jsonToken: String? ->
            if (jsonToken == null) {
                return@observeChanges
            }
            logTagged("SafetyNetUtil 请求结果", jsonToken)
            PrefsStore.saveSafetyNetToken(jsonToken)
        }
    }

    // Needed unless the stored attestation result reports status 200
    private fun isSafetyNetNeeded(): Boolean {
        return try {
            // Only a stored index of 1, which getFreshProfile writes for userType "new", can need
            // attestation, so every other user returns false here.
            if (PrefsStore.getSelectedIndex() != 1) return false

            // A stored token that does not parse as JSON throws, and the catch returns true, so
            // attestation is requested again. For example, {"statusCode":200} gives false, while
            // {"statusCode":500} or JSON without statusCode gives true.
            val json = JSONObject(PrefsStore.loadSafetyNetToken())
            if (json.has("statusCode")) {
                // A statusCode that is not an Int, such as the string "200", fails this cast and
                // also ends in true through the catch.
                json["statusCode"] as Int != 200
            } else {
                true
            }
        } catch (e: Exception) {
            logTagged("SafetyNetUtil", e)
            true
        }
    }
}
