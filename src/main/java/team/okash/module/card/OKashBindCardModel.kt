/*
 * Drives card binding through LiveData that the screens observe. bindCard submits the card, and
 * each server answer either ends in queryBindStatus, hands the response to the payment SDK through
 * bindResult, or goes to onNextStep, which opens a verification screen or schedules another query.
 * Verification screens come back through verifyCard and queryCardStatus, which share sendVerify.
 * Failures stop loading and broadcast the message to the card error dialog. A final success sets
 * bindSuccess and sends the card-bound action. Retries are posted with postRunnable, with waits
 * starting at retryDelay or at the caller's value.
 */
package team.okash.module.card

import unnamed.BindCardRepository
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import team.okash.bean.BindCardRsp
import team.okash.module.account.CardVerificationType
import team.okash.module.cardverify.OKashCardVerifyContainerActivity
import team.opay.okash.bean.OPayCardItem
import unnamed.BaseViewModel
import unnamed.BindCardReq
import unnamed.BindCardStatusReq
import unnamed.BindOPayCardsReq
import unnamed.BroadcastHelper
import unnamed.CardTypeRequest
import unnamed.ErrorResult
import unnamed.OKashApi
import unnamed.OPayCardsReq
import unnamed.OkashSession
import unnamed.SuccessResource
import unnamed.VerifyCardRequest
import unnamed.postRunnable

/**
 * Card binding for the withdrawal account (account tab CARD page and the card verification
 * screens): bind-card cost, card type by BIN, card submission, the verification steps the server
 * asks for (OTP, PIN, phone, bank page) and the final status query; also the OPay cards offered
 * for binding. Verification steps open [OKashCardVerifyContainerActivity]; card errors go out as
 * the "show_bind_card_dialog_type" broadcast.
 */
class OKashBindCardModel(repository: BindCardRepository) : BaseViewModel() {
    private val okashWebService: OKashApi = repository.okashWebService

    private val paymentAmount = MutableLiveData<Double>()
    private val cardType = MutableLiveData<String?>()
    val paymentError = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Void values: observers react to the event itself, which is always set as null.
     */
    val bindSuccess = MutableLiveData<Void?>()
    private val bindResult = MutableLiveData<BindCardRsp>()
    val opayCards = MutableLiveData<ArrayList<OPayCardItem>?>()
    val oPayBindSuccess = MutableLiveData<Void?>()

    /**
     * Starting wait in milliseconds for the status query after a finished answer, and for
     * bindCard's first follow-up query.
     */
    private val retryDelay = 3000L

    fun getPaymentAmount(): LiveData<Double> = paymentAmount
    fun getCardType(): LiveData<String?> = cardType
    fun getPaymentError(): LiveData<String> = paymentError
    fun getLoading(): LiveData<Boolean> = loading
    fun getBindSuccess(): LiveData<Void?> = bindSuccess
    fun getBindResult(): LiveData<BindCardRsp> = bindResult

    private fun showCardError(msg: String?) {
        BroadcastHelper.sendBroadcastWithType(
            "show_bind_card_dialog_type",
            Intent().putExtra("card_error_msg_key", msg)
        )
    }

    /** Stops the loader and shows the server message in the card error dialog. */
    @Suppress("UNUSED_PARAMETER")
    private fun onError(code: Int?, msg: String?) {
        // Every failure path ends here, so the loader is always hidden before the dialog
        // broadcast.
        loading.value = false
        showCardError(msg)
    }

    /** The small amount charged to check the card. */
    fun fetchPaymentAmount(owner: LifecycleOwner) {
        // Observed with owner, so the callback stops once owner is destroyed; a failure leaves
        // paymentAmount unset.
        okashWebService.getBindCardPayment().observe(owner) {
            if (it is SuccessResource) {
                it.data.body?.amount?.let { amount -> paymentAmount.value = amount }
            }
        }
    }

    /** Card type ("visa", "master", "verve"...) of the first six digits; errors keep the last value. */
    fun fetchCardType(cardBin: String, owner: LifecycleOwner) {
        okashWebService.getCardType(CardTypeRequest(cardBin)).observe(owner) {
            // Only a successful envelope writes the value.
            if (it is SuccessResource && it.data.isSuccess()) {
                cardType.value = it.data.body?.cardType
            }
        }
    }

    /** Submits the card; the answer either finishes, hands over to the payment SDK or asks for a step. */
    fun bindCard(cardNo: String, cvv: String, month: Int, year: Int, amount: Double, fragment: Fragment) {
        // Without an attached activity nothing is sent and loading is not shown.
        fragment.activity ?: return
        loading.value = true
        // Two-digit month: 3 becomes "03", 11 stays "11".
        val monthString = if (month < 10) "0$month" else month.toString()
        okashWebService.bindCard(
            BindCardReq(OkashSession.mobile, cardNo, cvv, monthString, year, amount, 1)
        ).observeForever {
            if (it is ErrorResult) {
                // The server's message wins over the first error entry.
                onError(it.data?.code, it.data?.message ?: it.errors.firstOrNull()?.msg)
            } else if (it is SuccessResource) {
                val body = it.data.body
                // Order matters: a finished body goes to the status query even if its verifyType
                // is "paystack_sdk".
                when {
                    !it.data.isSuccess() -> onError(it.data.code, it.data.message)
                    body == null -> onError(null, it.data.message)
                    body.isFinished -> queryBindStatus(body.reference, 3, fragment, retryDelay)
                    // The screens receive the response through bindResult; loading is not turned
                    // off here.
                    body.verifyType == "paystack_sdk" -> bindResult.value = body
                    else -> onNextStep(body.nextStep, body.reference, body.url, it.data.message, fragment, retryDelay)
                }
            }
        }
    }

    /** Sends what the user entered on a verification screen (OTP, PIN, phone). */
    fun verifyCard(req: VerifyCardRequest, fragment: Fragment, delay: Long) = sendVerify(req, fragment, delay, null)

    /**
     * Polls a reference while the server still answers [nextStep] (the bank page is open); any
     * other step is followed as in [verifyCard].
     */
    fun queryCardStatus(req: VerifyCardRequest, delay: Long, nextStep: String, fragment: Fragment) =
        sendVerify(req, fragment, delay, nextStep)

    /**
     * Sends [req] and follows the answer. With a [pollStep], an answer of that step (or still
     * processing) asks again for the same reference after [delay]; without one, nothing is polled.
     */
    private fun sendVerify(req: VerifyCardRequest, fragment: Fragment, delay: Long, pollStep: String?) {
        fragment.activity ?: return
        okashWebService.verifyCard(req).observeForever {
            if (it is ErrorResult) {
                onError(it.data?.code, it.data?.message ?: it.errors.firstOrNull()?.msg)
            } else if (it is SuccessResource) {
                val body = it.data.body
                when {
                    !it.data.isSuccess() -> onError(it.data.code, it.data.message)
                    body == null -> onError(null, it.data.message)
                    body.isFinished -> queryBindStatus(body.reference, 3, fragment, retryDelay)
                    // While polling, the wait stays at delay each round. With 2000 ms, queries go
                    // out 2000 ms apart for as long as the answer is pollStep or SEND_QUERY. Any
                    // other step, and every step when not polling, goes to onNextStep with the
                    // current delay. A finished answer always moves to queryBindStatus with
                    // retryDelay rather than the caller's delay.
                    pollStep != null && (body.nextStep == pollStep || body.nextStep == CardVerificationType.SEND_QUERY.type) ->
                        postRunnable({
                            sendVerify(VerifyCardRequest(body.reference, CardVerificationType.SEND_QUERY.type, null), fragment, delay, pollStep)
                        }, delay)
                    else -> onNextStep(body.nextStep, body.reference, body.url, it.data.message, fragment, delay)
                }
            }
        }
    }

    private fun onNextStep(
        step: String?,
        reference: String?,
        url: String?,
        message: String?,
        fragment: Fragment,
        delay: Long
    ) {
        val activity = fragment.activity ?: return
        when (step) {
            CardVerificationType.FAILED.type -> onError(null, message)
            // Still processing: ask again, waiting twice as long each time.
            CardVerificationType.SEND_QUERY.type -> postRunnable({
                // Through verifyCard there is no pollStep, so each further SEND_QUERY answer comes
                // back here. The waits run 3000 ms, then 6000, then 12000, and no count is kept.
                verifyCard(VerifyCardRequest(reference, step, null), fragment, delay * 2)
            }, delay)
            CardVerificationType.SEND_OTP.type,
            CardVerificationType.SEND_PIN.type,
            CardVerificationType.SEND_PHONE.type,
            CardVerificationType.OPEN_URL.type -> {
                loading.value = false
                // step matched one of these four types, so first always finds its enum value.
                val type = CardVerificationType.values().first { it.type == step }
                // An absent url is passed as an empty string.
                OKashCardVerifyContainerActivity.start(activity, type, reference, url ?: "")
            }
            else -> onError(null, message)
        }
    }

    /**
     * Final bind status of a reference. Each failure retries after [delay], doubling it, until
     * [retryTimes] runs out; success tells the screens through [bindSuccess].
     */
    fun queryBindStatus(reference: String?, retryTimes: Int, fragment: Fragment, delay: Long) {
        fragment.activity ?: return
        okashWebService.getBindCardStatus(BindCardStatusReq(reference)).observeForever {
            // A successful answer whose body is null also counts as done, since only an explicit
            // isFinished of false fails the test.
            val done = it is SuccessResource && it.data.isSuccess() && it.data.body?.isFinished != false
            if (done) {
                loading.value = false
                bindSuccess.value = null
                BroadcastHelper.sendActionType("team.okash.actioncard_binded_action")
            } else if (it is ErrorResult || it is SuccessResource) {
                // From bindCard, retryTimes 3 and 3000 ms give queries at about 0, 3 s, 9 s and 21
                // s (plus response times). The fourth failure shows the error.
                if (retryTimes <= 0) {
                    val err = it as? ErrorResult
                    val ok = it as? SuccessResource
                    // Error data is preferred, then the successful envelope's code and message,
                    // then the first error entry.
                    onError(
                        err?.data?.code ?: ok?.data?.code,
                        err?.data?.message ?: ok?.data?.message ?: err?.errors?.firstOrNull()?.msg
                    )
                } else {
                    postRunnable({ queryBindStatus(reference, retryTimes - 1, fragment, delay * 2) }, delay)
                }
            }
        }
    }

    /** OPay cards of the user that can be bound in one tap. */
    fun fetchOPayCards() {
        // loading is turned off on either outcome.
        loading.value = true
        okashWebService.queryOPayCards(OPayCardsReq()).observeForever {
            if (it is SuccessResource) {
                loading.value = false
                // A failed envelope clears the list, just as a transport error does.
                opayCards.value = if (it.data.isSuccess()) it.data.body?.items else null
            } else if (it is ErrorResult) {
                loading.value = false
                opayCards.value = null
            }
        }
    }

    /**
     * Binds the chosen OPay cards. Success sets oPayBindSuccess; failure puts the message in
     * paymentError rather than the error dialog.
     */
    fun bindOPayCards(req: BindOPayCardsReq) {
        loading.value = true
        okashWebService.bindOPayCards(req).observeForever {
            if (it is SuccessResource) {
                loading.value = false
                if (it.data.isSuccess()) {
                    oPayBindSuccess.value = null
                    // Sends the same card-bound action as queryBindStatus.
                    BroadcastHelper.sendActionType("team.okash.actioncard_binded_action")
                } else paymentError.value = it.data.message.orEmpty()
            } else if (it is ErrorResult) {
                loading.value = false
                // Falls back to the first error's message, or to an empty string.
                paymentError.value = it.data?.message ?: it.errors.firstOrNull()?.msg.orEmpty()
            }
        }
    }
}
