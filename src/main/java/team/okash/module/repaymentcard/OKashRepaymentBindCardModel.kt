/*
 * Drives binding a card for repayment and the checks that follow it. bindCard submits the card,
 * and the reply decides the next step. verifyCard or queryCard may poll the account call,
 * startVerifyActivity may open a verification screen, or the reply goes to bindCardResult. Once
 * any reply says the bind is finished, getStatus polls repayment status; on success it fires
 * finishEvent and posts RepaySuccessEvent. State reaches the UI through the LiveData fields, some
 * of them written by the callback classes, while card errors and logout go out as broadcasts.
 */
package team.okash.module.repaymentcard

import android.content.Intent
import androidx.fragment.app.Fragment
import com.bridenia.cash.credit.okash.core.util.doNothing
import team.okash.analytics.OKashAnalytics
import team.okash.bean.BindCardRsp
import team.okash.eventbus.RepaySuccessEvent
import team.okash.module.account.CardVerificationType
import team.okash.net.Status
import team.opay.okash.bean.OPayCardItem
import unnamed.BaseViewModel
import unnamed.BindCardRepaymentReq
import unnamed.BindCardStatusReq
import unnamed.BroadcastHelper
import unnamed.CardTypeRequest
import unnamed.ErrorResult
import org.greenrobot.eventbus.EventBus
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import unnamed.BindCardRepository
import unnamed.OkashSession
import unnamed.SuccessResource
import unnamed.VerifyCardRequest
import unnamed.DebugLog
import unnamed.observeChanges
import unnamed.postRunnable

class OKashRepaymentBindCardModel(private val okashRepository: BindCardRepository) :
    BaseViewModel() {
    val paymentAmount = MutableLiveData<Double>()
    val errorMsg = MutableLiveData<String>()
    val cardType = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Like bindSuccessEvent, this carries no data: it is set to null, which LiveData still
     * dispatches to observers as a signal.
     */
    val finishEvent = MutableLiveData<Void?>()
    /**
     * Starting delay in ms for getStatus and for the verifyCard poll started by bindCard. Each
     * further wait doubles it: 3000, then 6000, then 12000.
     */
    private val retryDelay = 3000L
    val bindSuccessEvent = MutableLiveData<Void?>()
    /**
     * Set by GetOPayCardsCallback; null stands for a failed reply, missing data or an error.
     */
    val opayCards = MutableLiveData<ArrayList<OPayCardItem>?>()
    /**
     * Holds the bind reply only when its verifyType asks for the SDK verification path; no other
     * step is taken for that reply here.
     */
    val bindCardResult = MutableLiveData<BindCardRsp?>()

    /**
     * The default "" lets callers without a message still emit a value, while a null msg is posted
     * as null.
     */
    fun postError(msg: String? = "") {
        errorMsg.value = msg
    }

    /**
     * The LiveData value setter must run on the main thread, so this and every other .value write
     * here, including those from the callbacks, must run there.
     */
    fun showLoading() {
        loading.value = true
    }

    fun hideLoading() {
        loading.value = false
    }

    /**
     * Polls the account call for a pending verification. It does not show loading; loading stays
     * as the caller set it until an error, a FAILED step or a verification screen hides it. A
     * finished reply hands off to getStatus with 3 retries and retryDelay, whatever delay was. A
     * SEND_QUERY step schedules another call after delay and doubles it, so a chain started from
     * bindCard waits 3000, then 6000, then 12000 ms, with no limit set in this method.
     */
    fun verifyCard(req: VerifyCardRequest, fragment: Fragment, delay: Long) {
        // Stops when the fragment is detached. A scheduled poll that fires later also ends here
        // and leaves loading as it was.
        fragment.activity ?: return
        okashRepository.fetchAccountCall(req).observeChanges {
            if (it is ErrorResult) {
                hideLoading()
                // Code 10002 ends the session through the logout broadcast instead of showing the
                // card error dialog. Any other code shows the server message.
                when (it.data?.code) {
                    10001 -> showCardError(it.data?.message)
                    10002 -> BroadcastHelper.sendLogout(it.data?.message ?: "")
                    else -> showCardError(it.data?.message)
                }
            } else if (it is SuccessResource) {
                // isFinished is checked first, so a finished reply ignores nextStep.
                if (it.data.body?.isFinished == true) {
                    getStatus(it.data.body!!.reference, 3, fragment, retryDelay)
                } else if (null != it.data.body?.nextStep) {
                    val type = it.data.body?.nextStep
                    // body is non-null here because nextStep was just read from it as non-null.
                    val referer = it.data.body!!.reference
                    when (type) {
                        CardVerificationType.FAILED.type -> {
                            showCardError(it.data.message)
                            hideLoading()
                        }
                        CardVerificationType.SEND_QUERY.type -> {
                            // poll again with a doubled delay
                            postRunnable({
                                verifyCard(
                                    VerifyCardRequest(
                                        referer,
                                        it.data.body?.nextStep,
                                        null
                                    ),
                                    fragment,
                                    delay * 2
                                )
                            }, delay)
                        }
                        CardVerificationType.SEND_OTP.type -> {
                            startVerifyActivity(fragment, CardVerificationType.SEND_OTP, referer)
                        }
                        CardVerificationType.SEND_PIN.type -> {
                            startVerifyActivity(fragment, CardVerificationType.SEND_PIN, referer)
                        }
                        CardVerificationType.SEND_PHONE.type -> {
                            startVerifyActivity(fragment, CardVerificationType.SEND_PHONE, referer)
                        }
                        CardVerificationType.OPEN_URL.type -> {
                            startVerifyActivity(
                                fragment,
                                CardVerificationType.OPEN_URL,
                                referer,
                                it.data.body?.url
                            )
                        }
                        else -> {
                            if (DebugLog.isDebugEnabled()) {
                                throw IllegalStateException("OKash: else branch should never happen")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Submits the card with the session mobile and routes the reply. Errors hide loading and show
     * the dialog, or log out on code 10002. A finished bind goes to getStatus, and an SDK
     * verifyType goes to bindCardResult with loading still shown. Otherwise nextStep picks polling
     * or a verification screen, and a step that matches no branch leaves loading shown.
     */
    fun bindCard(
        applyId: String,
        cardNo: String,
        cvv: String,
        month: Int,
        year: Int,
        amount: Double,
        content: String?,
        fragment: Fragment
    ) {
        fragment.activity ?: return
        showLoading()
        // Pads to two digits: 3 becomes "03", while 11 stays "11".
        val monthString = if (month < 10) "0$month" else month.toString()
        okashRepository.bindCardCall(
            BindCardRepaymentReq(
                applyId,
                OkashSession.mobile,
                cardNo,
                cvv,
                monthString,
                year,
                amount,
                1,
                content
            )
        ).observeChanges {
            if (it is ErrorResult) {
                hideLoading()
                when {
                    // Checked in this order: head code 10001, then code 10002 for logout. Anything
                    // else shows the server message.
                    it.data?.head?.code == 10001 -> {
                        showCardError(it.data?.message)
                    }
                    it.data?.code == 10002 -> BroadcastHelper.sendLogout(it.data?.message ?: "")
                    else -> {
                        showCardError(it.data?.message)
                    }
                }
            } else if (it is SuccessResource) {
                if (it.data.body?.isFinished == true) {
                    getStatus(it.data.body?.reference, 3, fragment, retryDelay)
                } else {
                    if (it.data.body?.verifyType == "paystack_sdk") { //验证卡绑定需要使用paystack sdk
                        bindCardResult.value = it.data.body
                    } else {
                        if (null != it.data.body?.nextStep) {
                            val type = it.data.body?.nextStep
                            val referer = it.data.body?.reference
                            // The event name embeds the raw step; for example, a step "x" logs
                            // bank_card_next_step_x.
                            OKashAnalytics.trackLocalEvent("bank_card_next_step_$type")
                            when (type) {
                                CardVerificationType.FAILED.type -> {
                                    showCardError(it.data.message)
                                    hideLoading()
                                }
                                // Calls verifyCard at once, so the first wait of retryDelay
                                // happens only if that call again returns SEND_QUERY.
                                CardVerificationType.SEND_QUERY.type -> {
                                    verifyCard(
                                        VerifyCardRequest(
                                            it.data.body?.reference,
                                            it.data.body?.nextStep,
                                            null
                                        ),
                                        fragment,
                                        retryDelay
                                    )
                                }
                                CardVerificationType.SEND_OTP.type -> {
                                    startVerifyActivity(fragment, CardVerificationType.SEND_OTP, referer)
                                }
                                CardVerificationType.SEND_PIN.type -> {
                                    startVerifyActivity(fragment, CardVerificationType.SEND_PIN, referer)
                                }
                                CardVerificationType.SEND_PHONE.type -> {
                                    startVerifyActivity(
                                        fragment,
                                        CardVerificationType.SEND_PHONE,
                                        referer
                                    )
                                }
                                CardVerificationType.OPEN_URL.type -> {
                                    startVerifyActivity(
                                        fragment,
                                        CardVerificationType.OPEN_URL,
                                        referer,
                                        it.data.body?.url
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Observes the card-type lookup for the owner's lifecycle. cardType changes only when the
     * reply has not failed, so errors, failed replies and null data keep the previous value.
     * Loading is not touched.
     */
    fun queryCardType(cardNo: String, owner: LifecycleOwner) {
        okashRepository.fetchDetail(CardTypeRequest(cardNo)).observe(owner) {
            when (it?.status) {
                Status.SUCCESS -> {
                    val data = it?.data
                    if (data?.isFailed == false) {
                        cardType.value = data.body?.cardType
                    }
                }
                Status.ERROR -> Unit
                Status.LOADING -> doNothing()
                else -> Unit
            }
        }
    }

    /**
     * Polls repayment status once the bind is finished. On error it waits delay ms, then retries
     * with one fewer retry and double the delay. With the 3 retries and 3000 ms that callers pass,
     * waits of 3000, 6000 and 12000 ms come before the retries. A fourth error waits another 24000
     * ms before the error is shown, 45000 ms in all. On success it hides loading, fires
     * finishEvent and posts RepaySuccessEvent with the body's amounts; when body is null, only the
     * first two happen.
     */
    fun getStatus(
        reference: String?,
        retryTimes: Int,
        fragment: Fragment,
        delay: Long
    ) {
        fragment.activity ?: return
        okashRepository.fetchRepaymentCall(
            BindCardStatusReq(reference)
        ).observeChanges {
            if (it is ErrorResult) {
                // retry with a doubled delay until no retries are left
                postRunnable({
                    // The error shown comes from the last failed request; without a server
                    // message, the first entry of errors is used.
                    if (retryTimes <= 0) {
                        hideLoading()
                        when (it.data?.code) {
                            10001 -> showCardError(it.data?.message)
                            10002 -> BroadcastHelper.sendLogout(it.data?.message ?: "")
                            else -> showCardError(it.data?.message ?: it.errors[0].msg)
                        }
                    } else {
                        getStatus(reference, retryTimes - 1, fragment, delay * 2)
                    }
                }, delay)
            } else if (it is SuccessResource) {
                hideLoading()
                finishEvent.value = null
                it.data.body?.run {
                    EventBus.getDefault()
                        .post(
                            RepaySuccessEvent(
                                this.payAmount,
                                this.couponAmount,
                                this.totalAmount
                            )
                        )
                }
            }
        }
    }

    /**
     * Hides loading before passing the reference to the verification screen, where the flow goes
     * on. For OPEN_URL, message carries the url, and a null message becomes "".
     */
    private fun startVerifyActivity(
        fragment: Fragment,
        verifyType: CardVerificationType,
        reference: String?,
        message: String? = ""
    ) {
        val activity = fragment.activity ?: return
        hideLoading()
        OKashRepaymentCardVerifyContainerActivity.start(
            activity = activity,
            verifyType = verifyType,
            referer = reference,
            message = message ?: ""
        )
    }

    /**
     * Works like verifyCard, but shows loading on every call and polls at a fixed delay that is
     * never doubled. nexStep is the step being waited on: while the server repeats it, the call
     * repeats after delay with SEND_QUERY as the request step. A SEND_QUERY reply that differs
     * from nexStep repeats with nexStep set to SEND_QUERY, so later SEND_QUERY replies take the
     * matching branch.
     */
    fun queryCard(req: VerifyCardRequest, delay: Long, nexStep: String, fragment: Fragment) {
        fragment.activity ?: return
        showLoading()
        okashRepository.fetchAccountCall(req).observeChanges {
            if (it is ErrorResult) {
                hideLoading()
                when (it.data?.code) {
                    10001 -> showCardError(it.data?.message)
                    10002 -> BroadcastHelper.sendLogout(it.data?.message ?: "")
                    else -> showCardError(it.data?.message)
                }
            } else if (it is SuccessResource) {
                val refreshNextType = it.data.body?.nextStep
                val referer = it.data.body?.reference
                // Checked before the step comparison, so a finished reply ends polling even when
                // its nextStep still matches nexStep.
                if (it.data.body?.isFinished == true) {
                    getStatus(it.data.body!!.reference, 3, fragment, retryDelay)
                } else if (refreshNextType == nexStep) {
                    postRunnable({
                        queryCard(
                            VerifyCardRequest(
                                it.data.body?.reference,
                                CardVerificationType.SEND_QUERY.type,
                                null
                            ),
                            delay, nexStep, fragment
                        )
                    }, delay)
                } else {
                    when (refreshNextType) {
                        CardVerificationType.FAILED.type -> {
                            showCardError(it.data.message)
                            hideLoading()
                        }
                        CardVerificationType.SEND_QUERY.type -> {
                            postRunnable({
                                queryCard(
                                    VerifyCardRequest(
                                        it.data.body?.reference,
                                        it.data.body?.nextStep,
                                        null
                                    ),
                                    delay, CardVerificationType.SEND_QUERY.type, fragment
                                )
                            }, delay)
                        }
                        CardVerificationType.SEND_OTP.type -> {
                            startVerifyActivity(fragment, CardVerificationType.SEND_OTP, referer)
                        }
                        CardVerificationType.SEND_PIN.type -> {
                            startVerifyActivity(fragment, CardVerificationType.SEND_PIN, referer)
                        }
                        CardVerificationType.SEND_PHONE.type -> {
                            startVerifyActivity(fragment, CardVerificationType.SEND_PHONE, referer)
                        }
                        CardVerificationType.OPEN_URL.type -> {
                            startVerifyActivity(
                                fragment,
                                CardVerificationType.OPEN_URL,
                                referer,
                                it.data.body?.url
                            )
                        }
                        else -> {
                            if (DebugLog.isDebugEnabled()) {
                                throw IllegalStateException("OKash: else branch should never happen")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports the error as a typed broadcast. msg travels as the card_error_msg_key extra, null
     * included, and this method does not change loading.
     */
    fun showCardError(msg: String? = null) {
        BroadcastHelper.sendBroadcastWithType(
            "show_bind_card_dialog_type",
            Intent().putExtra("card_error_msg_key", msg)
        )
    }
}
