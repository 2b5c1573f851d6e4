/*
 * View model for the repayment screen, which publishes all state through MutableLiveData fields
 * that the UI observes. The coupon calls build `order` and post it with its coupons. `repay`
 * submits the payment, then after 2 s hands off to `getRepayStatus`, which polls until
 * `onRepaySuccess` or `showError` ends the flow. `showError` also hides loading and clears the
 * pending status. Every update uses postValue, so callbacks may arrive on any thread.
 */
package team.okash.module.payment

import android.app.Activity
import com.bridenia.cash.credit.okash.common.network.ApiService
import com.bridenia.cash.credit.okash.core.util.doNothing
import team.okash.ApiServiceFactory
import team.okash.analytics.OKashAnalytics
import team.okash.base.GetRepayCodeCallback
import team.okash.base.OKashInviteEntryViewModel
import team.okash.bean.AmountAndCouponsReq
import team.okash.bean.CardItem
import team.okash.bean.CardListRsp
import team.okash.bean.RepayCodeReq
import team.okash.bean.RepayReq
import team.okash.bean.RepayStatusRsp
import team.okash.bean.RepaymentOrderBean
import team.okash.eventbus.RepaySuccessEvent
import team.okash.module.account.CardType
import team.okash.module.coupons.respository.OKashCouponsUseRepository
import team.okash.module.riskcontrol.OKashRiskControlManager
import team.okash.net.Status
import unnamed.ErrorResult
import unnamed.OkashRepository
import unnamed.OkashPendingStatus
import unnamed.OkashResponse
import unnamed.OkashSession
import unnamed.RepayRepository
import unnamed.RepayStatusReq
import unnamed.RepaymentChannelItem
import unnamed.SuccessResource
import unnamed.log
import unnamed.observeChanges
import org.greenrobot.eventbus.EventBus
import unnamed.postOnMainThread
import androidx.lifecycle.MutableLiveData

class OKashRepaymentModel(private val okashPaymentRepository: RepayRepository, private val couponRepository: OKashCouponsUseRepository, okashRepository: OkashRepository) : OKashInviteEntryViewModel(okashRepository) {

    /**
     * Set true by showLoading and false by hideLoading.
     */
    val loading = MutableLiveData<Boolean>()
    /**
     * Posted with null, purely as a signal that repayment finished.
     */
    val completion = MutableLiveData<Void>()
    val payStatus = MutableLiveData<OkashPendingStatus>()
    val orderLiveData = MutableLiveData<RepaymentOrderBean>()
    /**
     * Replaced on each coupon request. The callbacks write couponList into whichever order is
     * current when they run.
     */
    var order = RepaymentOrderBean()
    val errorMessage = MutableLiveData<String>()
    val channels = MutableLiveData<List<RepaymentChannelItem>>()
    val cardList = MutableLiveData<List<CardItem>>()


    /**
     * Besides signalling completion, this broadcasts the paid, coupon and total amounts on the
     * default EventBus so that subscribers elsewhere can react.
     */
    fun onRepaySuccess(it: RepayStatusRsp) {
        completion.postValue(null)
        EventBus.getDefault().post(RepaySuccessEvent(it.payAmount, it.couponAmount, it.totalAmount))
        hideLoading()
    }

    fun refreshPaymentMethodAndCoupons(req: AmountAndCouponsReq) {
        showLoading()
        // Built before the request. On error, orderLiveData receives a new empty bean instead of
        // this one.
        order = RepaymentOrderBean(
                applyId = req.applyId,
                initialAmount = req.amount,
                repaymentTermsType = req.repaymentTermsType,
                stageNo = req.stageNo
        )
        couponRepository.getAmountCoupons(req).observeChanges {
            when (it) {
                is ErrorResult -> {
                    hideLoading()
                    orderLiveData.postValue(RepaymentOrderBean())
                }
                is SuccessResource -> {
                    order.couponList = it.data.body?.items ?: emptyList()
                    orderLiveData.postValue(order)
                    hideLoading()
                }
            }
        }
    }

    /**
     * displayAmount is sent as the amount. cardType is only logged, and couponsId, applyId and
     * stageNo may be null.
     */
    fun repay(activity: Activity, couponsId: String?, displayAmount: Double, cardID: String, cardType: String, applyId: String?, repaymentTermsType: String, stageNo: String?) {
        showLoading()

        val mobile = OkashSession.mobile
        okashPaymentRepository.repay(RepayReq(mobile, couponsId, displayAmount, cardID, null, applyId, stageNo, repaymentTermsType)).observeForever {
            when (it?.status) {
                Status.LOADING -> {
                    doNothing()
                }
                // A transport error shows an empty message. A response marked failed shows the
                // server's message instead.
                Status.ERROR -> showError()
                Status.SUCCESS -> {
                    val data = it.data ?: return@observeForever showError()
                    if (data.isFailed) return@observeForever showError(data.message)
                    log(cardType)
                    // Waits 2 s before the first status check and allows it 5 checks. If the
                    // response has no payAmount, 0.0 is used.
                    postOnMainThread(2 * 1000L) {
                        getRepayStatus(RepayStatusReq(data.body?.applyId, data.body?.payAmount ?: 0.0, data.body?.reference), 5, activity)
                    }
                }
                null -> {
                }
            }
        }
        // Starts as soon as the request is issued, without waiting for its result.
        OKashRiskControlManager.uploadCommonInfoAsync("pay")
    }

    /** The order's repayment code and the agents nearest the phone, for repaying at an agent. */
    fun getRepayCode(req: RepayCodeReq) {
        // The response goes to GetRepayCodeCallback, which is given this model.
        ApiService.instance.request(ApiServiceFactory().getRepayCodeDetail(req)) { it }.observeChanges(null, GetRepayCodeCallback(this))
    }

    /**
     * Only removes OPay wallet cards. The checked flags are left as they arrive.
     */
    fun filterCardList(rsp: CardListRsp) {
        cardList.postValue(rsp.items.filter {
            it.cardType != CardType.OPAY_WALLET.type
        })
    }

    /**
     * A null message becomes an empty string. Resetting the pay status clears any pending
     * indicator left by polling.
     */
    fun showError(s: String? = "") {
        errorMessage.postValue(s ?: "")
        hideLoading()
        resetPayStatus()
    }

    fun showLoading() {
        loading.postValue(true)
    }

    fun getPayMethodList() {
        showLoading()
        // Loading is hidden on both outcomes.
        okashPaymentRepository.getRepayCardList().observeChanges {
            when (it) {
                is ErrorResult -> {
                    showError(it.data?.message)
                    hideLoading()
                }
                is SuccessResource -> {
                    hideLoading()
                    val data = it.data
                    if (data.isSuccess()) {
                        if (!data.body?.items.isNullOrEmpty()) {
                            // The first card with isValid 1 is checked before filtering. If that
                            // card is an OPay wallet, it is filtered out, and the posted list has
                            // no checked card.
                            data.body!!.items.find {
                                it.isValid == 1
                            }?.isChecked = true
                            cardList.postValue(data.body!!.items.filter {
                                it.cardType != CardType.OPAY_WALLET.type
                            })
                        }

                        // A missing or empty item list posts an empty list, so observers still get
                        // an answer.
                        if (data.body?.items.isNullOrEmpty()) {
                            cardList.postValue(emptyList())
                        }
                    } else {
                        showError(data.message)
                    }
                }
            }
        }

    }

    /**
     * Same flow as refreshPaymentMethodAndCoupons, except that loading is hidden before the order
     * is posted.
     */
    fun getPaymentMethodAndCoupons(req: AmountAndCouponsReq) {
        showLoading()
        order = RepaymentOrderBean(
                applyId = req.applyId,
                initialAmount = req.amount,
                repaymentTermsType = req.repaymentTermsType,
                stageNo = req.stageNo
        )
        couponRepository.getAmountCoupons(req).observeChanges {
            when (it) {
                is ErrorResult -> {
                    hideLoading()
                    orderLiveData.postValue(RepaymentOrderBean())
                }
                is SuccessResource -> {
                    hideLoading()
                    order.couponList = it.data.body?.items ?: emptyList()
                    orderLiveData.postValue(order)
                }
            }
        }
    }

    /**
     * retryTime counts the checks still allowed. Starting at 5 from repay, a payment that stays
     * pending is checked at about 2, 7, 12, 17 and 22 s. The answer at 27 s, with retryTime 0,
     * shows the tracking error unless it reports the payment as paid.
     */
    fun getRepayStatus(req: RepayStatusReq, retryTime: Int, activity: Activity) {
        okashPaymentRepository.getRepayStatus(req).observeForever {
            when (it?.status) {
                Status.LOADING -> {
                    doNothing()
                }
                Status.ERROR -> showError()
                Status.SUCCESS -> {
                    val data:OkashResponse<RepayStatusRsp> = it.data ?: return@observeForever showError()
                    if (data.isFailed) return@observeForever showError(data.message)
                    // retryTime still above 0 means the answer decides the next step.
                    if (retryTime > 0) {
                        val d = data.body!!
                        when (d.isPaid) {
                            // Not paid: only loading is hidden. No error and no success is
                            // reported.
                            0 -> {
                                hideLoading()
                            }
                            1 -> {
                                hideLoading()
                                onRepaySuccess(d)
                            }
                            // still pending: poll again after a delay
                            2 -> {
                                // Publishes the pending state with the order's applyId and amount.
                                // The next check runs 5 s later with one fewer retry.
                                setPayStatus(OkashPendingStatus(true, req.applyId, req.amount))
                                postOnMainThread(5000L) {
                                    getRepayStatus(req, retryTime - 1, activity)
                                }
                            }
                            else -> {
                                hideLoading()
                            }
                        }
                    } else {
                        // On the final check the body may be missing. Anything other than isPaid 1
                        // ends in the tracking error.
                        val d = data.body
                        if (d?.isPaid == 1) onRepaySuccess(d)
                        else showError("Your repayment can't be tracked, please try again later.")
                    }
                }
                null -> {
                }
            }
        }
    }

    /**
     * No loading indicator is shown for this request.
     */
    fun getRepaymentChannel() {
        okashPaymentRepository.getRepayList().observeChanges {
            when (it) {
                is ErrorResult -> {
                    showError(it.data?.message ?: "")
                }
                is SuccessResource -> {
                    val data = it.data.body
                    // The first channel is preselected. Only its type, "1", "2" or "3", reports an
                    // analytics event; other types report nothing.
                    data?.firstOrNull()?.isChecked = true
                    when (data?.firstOrNull()?.type) {
                        "1" -> OKashAnalytics.reportOpayEvent("OK_repayment_main_method_click", "repay_channel" to "ussd")
                        "2" -> OKashAnalytics.reportOpayEvent("OK_repayment_main_method_click", "repay_channel" to "card")
                        "3" -> OKashAnalytics.reportOpayEvent("OK_repayment_main_method_click", "repay_channel" to "bank")

                    }
                    // A missing body posts null rather than an empty list.
                    channels.postValue(data)
                }
            }
        }
    }

    fun hideLoading() {
        loading.postValue(false)
    }

    fun setPayStatus(status: OkashPendingStatus) {
        payStatus.postValue(status)
    }

    fun resetPayStatus() {
        // Not pending, with no applyId and a zero amount.
        payStatus.postValue(OkashPendingStatus(false, null, 0.0))
    }
}
