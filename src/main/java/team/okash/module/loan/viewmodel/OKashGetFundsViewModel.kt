/*
 * Backs the get-funds page. Each load asks GetFundsRepository or AccountRepository for a resource,
 * watches it through observeChanges and publishes the body into one of the LiveData fields.
 * Failures are turned into errorMessage text by messageOf. The action methods (checkLoanOffer, the
 * three makeQuota callers and checkUserInfoEntry2) toggle loading around their call and report
 * outcomes through body-less event LiveData that the page observes. Two pieces of state last
 * across calls: countDownTimer, so that only one countdown runs and onCleared can stop it, and
 * polling, which allows only one main page poll chain at a time.
 */
package team.okash.module.loan.viewmodel

import android.app.Activity
import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.greenrobot.eventbus.EventBus
import team.okash.bean.EducationZoneItemEntity
import team.okash.bean.FunItem
import team.okash.bean.FunItemRsp
import team.okash.bean.LoopLoanItemReq
import team.okash.bean.LoopLoanItemRsp
import team.okash.bean.MainPageRsp
import team.okash.module.account.AccountMenuPage
import team.okash.module.account.OKashAccountContainerActivity
import unnamed.AccountRepository
import unnamed.AnalyticsParam
import unnamed.BaseViewModel
import unnamed.CheckLoanOfferReq
import unnamed.ErrorResult
import unnamed.FunItemRequest
import unnamed.GetFundsRepository
import unnamed.GoToRepaymentEvent
import unnamed.MakeQuotaReq
import team.okash.module.riskcontrol.OKashRiskControlManager
import unnamed.PageStatusRequest
import unnamed.PageStatusRsp
import unnamed.PrefsStore
import unnamed.RepaymentListRefreshEvent
import unnamed.Resource
import unnamed.SuccessResource
import unnamed.observeChanges
import unnamed.postOnMainThread

/**
 * The get-funds (home credit card) page: main page status, loan offer check, limit request,
 * approving countdown and polling, banners, bubble tip and education zone.
 */
class OKashGetFundsViewModel(
    private val repository: GetFundsRepository,
    private val accountRepository: AccountRepository
) : BaseViewModel() {

    /**
     * Set true when an action call starts and false when its answer arrives; the background loads
     * of refreshHome never touch it.
     */
    val loading = MutableLiveData<Boolean>()
    /**
     * Holds the server message or first error text of failed calls; checkLoanOffer also puts the
     * server's copyText here when no offer is loanable.
     */
    val errorMessage = MutableLiveData<String>()
    val mainPage = MutableLiveData<MainPageRsp?>()
    /** Seconds left before the approving page lets the user request the limit again. */
    val countDown = MutableLiveData<Long>()
    val latestLoopOrder = MutableLiveData<LoopLoanItemRsp?>()
    /** Fires when the loan offer check says the user can take funds now. */
    val loanableEvent = MutableLiveData<Void>()
    /** Fires when no offer is loanable with the current limit, so a new limit is asked for. */
    val loanLimitExceeded = MutableLiveData<Void>()
    /** Fires after a limit request from this page went through, or the approving status ended. */
    val statusChangedEvent = MutableLiveData<Void>()
    /** The same signal for limit requests made from the marketing page. */
    val actionStatusChanged = MutableLiveData<Void>()
    /** Fires once the limit request after the profile steps went through. */
    val riskControlPassed = MutableLiveData<Void>()
    val auditHint = MutableLiveData<FunItemRsp?>()
    val homeBanners = MutableLiveData<List<FunItem>?>()
    val educationZone = MutableLiveData<List<EducationZoneItemEntity>?>()
    /**
     * Replaced only by a non-null body from loadPageStatus, so a successful answer without a body
     * leaves the old status in place.
     */
    val pageStatus = MutableLiveData<PageStatusRsp>()

    /** The names the loop status pages use for the loading flag and the error text. */
    val loadingState: LiveData<Boolean> get() = loading
    val toastMessage: LiveData<String> get() = errorMessage

    /** The label of the card's main action ("Get Funds", "Get Limit", "Repayment" or ""). */
    var actionType: String = ""
        private set

    /**
     * Kept so that a new countdown and onCleared can cancel the timer that is still running.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * True from pollMainPageWithDefault until the poll chain ends, whether by a settled status, by
     * running out of tries or by the lifecycle dropping below STARTED.
     */
    private var polling = false

    fun updateActionType(type: String) {
        actionType = type
    }

    /** Uploads the device facts in the background when the server asks for them. */
    fun checkRiskControlSilently() {
        OKashRiskControlManager.uploadCommonInfoAsync("home")
    }

    /** Reloads everything the page shows. */
    fun refreshHome() {
        // The five requests run side by side and answer in any order; only loadMainPage turns a
        // failure into errorMessage, while the others leave their field as it was.
        loadMainPage()
        getLatestLoopOrder()
        getHomeBanner()
        loadAuditHint()
        loadEducationZone()
    }

    fun loadMainPage() {
        repository.getMainPage().observeChanges {
            if (it is ErrorResult) {
                errorMessage.value = messageOf(it)
            } else if (it is SuccessResource) {
                mainPage.value = it.data.body
            }
        }
    }

    fun getLatestLoopOrder() {
        repository.getLatestLoopOrder(LoopLoanItemReq(null)).observeChanges {
            if (it is SuccessResource) {
                latestLoopOrder.value = it.data.body
            }
        }
    }

    fun getHomeBanner() {
        repository.getHomeBanner().observeChanges {
            if (it is SuccessResource) {
                homeBanners.value = it.data.body
            }
        }
    }

    private fun loadAuditHint() {
        repository.getFunList(FunItemRequest("get_funds", true)).observeChanges {
            if (it is SuccessResource) {
                auditHint.value = it.data.body
            }
        }
    }

    private fun loadEducationZone() {
        repository.getEducationZone().observeChanges {
            if (it is SuccessResource) {
                educationZone.value = it.data.body
            }
        }
    }

    /**
     * "Get funds": a loanable offer opens the loan page; otherwise the server's text is shown and
     * the limit is asked for again.
     */
    fun checkLoanOffer(param: AnalyticsParam) {
        loading.value = true
        repository.checkLoanOffer(
            CheckLoanOfferReq(antiFraudId = param.antiFraudId, pageAuthId = param.pageAuthId, eventName = param.eventName, reqType = param.reqType)
        ).observeChanges {
            loading.value = false
            if (it is ErrorResult) {
                errorMessage.value = messageOf(it)
            } else if (it is SuccessResource) {
                val rsp = it.data.body
                // A null body counts as not loanable: with rsp null no text is shown, but
                // loanLimitExceeded still fires.
                if (rsp?.loanable == true) {
                    loanableEvent.value = null
                } else {
                    if (!rsp?.copyText.isNullOrEmpty()) {
                        errorMessage.value = rsp?.copyText
                    }
                    loanLimitExceeded.value = null
                }
            }
        }
    }

    /** Requests the limit from this page; the page status changes on success. */
    fun checkLimitOffer(param: AnalyticsParam) {
        makeQuota(param) {
            statusChangedEvent.value = null
            loadMainPage()
        }
    }

    /** Requests the limit from the marketing page. */
    fun getLimit(param: AnalyticsParam) {
        makeQuota(param) { actionStatusChanged.value = null }
    }

    /** Uploads the risk facts of the finished profile steps, then requests the limit. */
    fun checkInitiativeRiskControl(analyticsParam: AnalyticsParam) {
        OKashRiskControlManager.uploadRiskInfoAsync(analyticsParam.eventName)
        makeQuota(analyticsParam) { riskControlPassed.value = null }
    }

    /**
     * Shared by the three limit requests, which differ only in the success callback; it runs after
     * loading is cleared and never runs on error.
     */
    private fun makeQuota(param: AnalyticsParam, onSuccess: () -> Unit) {
        loading.value = true
        repository.makeQuota(
            MakeQuotaReq(pageAuthId = param.pageAuthId, antiFraudId = param.antiFraudId, eventName = param.eventName, reqType = param.reqType)
        ).observeChanges {
            loading.value = false
            if (it is ErrorResult) {
                errorMessage.value = messageOf(it)
            } else if (it is SuccessResource) {
                onSuccess()
            }
        }
    }

    /**
     * "Get limit": the profile decides the next step. Missing profile/BVN opens INFO1, a missing
     * referee INFO2, no face check within 2 hours INFO3; with all done the limit is requested.
     */
    fun checkUserInfoEntry2(activity: Activity, authId: String?) {
        loading.value = true
        accountRepository.getProfile().observeChanges {
            loading.value = false
            if (it is ErrorResult) {
                errorMessage.value = messageOf(it)
            } else if (it is SuccessResource) {
                // A successful answer without a body ends the step silently, with loading already
                // cleared.
                val profile = it.data.body ?: return@observeChanges
                // The checks run in this order, so the first missing step wins: a user with
                // neither a profile nor a referee goes to INFO1 first.
                if (!profile.hasProfile || !profile.bvnChecked) {
                    OKashAccountContainerActivity.start(activity, AccountMenuPage.INFO1, "FROM_TYPE_HOME", profile, authId)
                } else if (!profile.hasReferee && !profile.skipInfo2) {
                    OKashAccountContainerActivity.start(activity, AccountMenuPage.INFO2, "FROM_TYPE_HOME", profile, authId)
                } else if (!profile.hasFace &&
                    System.currentTimeMillis() - PrefsStore.getLong2("live_count_time_stash${PrefsStore.loadUserId()}", 0L) > 7200000L) {
                    // Reached when there is no face check and more than 7,200,000 ms (2 hours)
                    // have passed since the time stored for this user under the
                    // live_count_time_stash key. Example: a time stored 1 hour ago gives
                    // 3,600,000, which is not greater, so the limit is requested instead.
                    OKashAccountContainerActivity.start(activity, AccountMenuPage.INFO3, "FROM_TYPE_HOME", profile, authId)
                } else {
                    // Goes through checkLimitOffer with a null antiFraudId, so a success fires
                    // statusChangedEvent and reloads the main page.
                    checkLimitOffer(AnalyticsParam(null, authId, "get_limit", "manual"))
                }
            }
        }
    }

    /**
     * Counts down from millis in whole seconds (rounded up) until 0; a new call replaces the
     * running countdown, and the owner's destruction cancels it.
     */
    fun startCountDown(owner: LifecycleOwner, millis: Long) {
        // Only one countdown drives countDown at a time, because the old timer stops before the
        // new one starts.
        countDownTimer?.cancel()
        val timer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds: 4,001 ms left shows 5 and exactly 4,000 shows 4, so
                // the display reaches 0 through onFinish.
                countDown.value = (millisUntilFinished + 999L) / 1000L
            }

            override fun onFinish() {
                countDown.value = 0L
            }
        }
        countDownTimer = timer
        // Each call adds its own observer bound to that call's timer, so destroying the owner
        // stops the countdown it started even if that countdown was already replaced.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                timer.cancel()
            }
        })
        timer.start()
    }

    /**
     * Polls the main page while it is approving: every delay ms, at most times polls, only while
     * the lifecycle is at least STARTED. A status other than approving is published and ends the
     * poll; a second call while polling does nothing.
     */
    fun pollMainPageWithDefault(lifecycle: Lifecycle, times: Int = 10, delay: Long = 10_000L) {
        // A running chain is neither restarted nor extended, so its times and delay stay those of
        // the first call.
        if (polling) return
        polling = true
        pollMainPage(lifecycle, times, delay)
    }

    private fun pollMainPage(lifecycle: Lifecycle, times: Int, delay: Long) {
        postOnMainThread(delay) {
            // Checked after each delay and before any request: when the tries run out or the page
            // is not started, the chain ends silently and mainPage keeps its old value.
            if (times <= 0 || !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                polling = false
                return@postOnMainThread
            }
            repository.getMainPage().observeChanges {
                // An error or a missing body counts the same as still approving and uses one try;
                // with the defaults that is up to 10 polls, roughly 100 seconds plus response
                // time.
                val rsp = (it as? SuccessResource)?.data?.body
                if (rsp == null || rsp.status == "approving") {
                    pollMainPage(lifecycle, times - 1, delay)
                } else {
                    polling = false
                    // Only a settled status is published, so the page never receives the approving
                    // answers that arrive while polling.
                    mainPage.value = rsp
                    statusChangedEvent.value = null
                }
            }
        }
    }

    /** Opens the repayment tab with a fresh repayment list. */
    fun postRefreshEvent() {
        // Both events go to the default bus, the tab switch before the list refresh.
        EventBus.getDefault().post(GoToRepaymentEvent())
        EventBus.getDefault().post(RepaymentListRefreshEvent())
    }

    fun loadPageStatus(req: PageStatusRequest) {
        loading.value = true
        repository.getPageStatus(req).observeChanges {
            loading.value = false
            if (it is ErrorResult) {
                errorMessage.value = messageOf(it)
            } else if (it is SuccessResource) {
                it.data.body?.let { status -> pageStatus.value = status }
            }
        }
    }

    override fun onCleared() {
        // Stops the most recently started countdown; earlier ones were cancelled when they were
        // replaced.
        countDownTimer?.cancel()
        super.onCleared()
    }

    private fun messageOf(result: ErrorResult<*>): String {
        val rsp = result.data as? unnamed.ResponseWrapper
        // Prefers a non-empty server message from the wrapper, then the first error's msg, and
        // otherwise returns an empty string.
        return rsp?.message?.takeIf { it.isNotEmpty() } ?: result.errors.firstOrNull()?.msg.orEmpty()
    }
}
