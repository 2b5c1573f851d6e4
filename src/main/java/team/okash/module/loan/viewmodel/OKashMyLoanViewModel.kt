/*
 * Drives the loan application flow. Loaders fetch the offer range, coupons, purposes, accounts and
 * lending channel through ApplyRepository and post the results to LiveData; they react only to a
 * success or an error and skip the states in between. The trial, the device-info upload, the apply
 * calls and the estimation submit set loading true on the calling thread and post it false when
 * their answer arrives, and failures go to errorMessage through errorText. Apply calls pass
 * through observeApply, which picks the event LiveData to fire, and lastTrial lets only the latest
 * trial's answer through.
 */
package team.okash.module.loan.viewmodel

import unnamed.EstimationSubmitReq
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import team.okash.bean.ApplyReq
import team.okash.bean.OKashLendingChannelItem
import team.okash.bean.OKashLendingChannelReq
import team.okash.module.riskcontrol.OKashRiskControlManager
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp
import unnamed.AppExecutors
import unnamed.Dict
import unnamed.LoanAccountRsp
import unnamed.InstalmentTerm
import unnamed.LoanProductReq
import unnamed.MultiProduct
import unnamed.QueryQuotaCouponReq
import unnamed.ApplyRepository
import unnamed.ApplyRsp
import unnamed.BaseViewModel
import unnamed.LoanTrialRequest
import unnamed.LoanTrialRsp
import unnamed.MobileInfoResponse
import unnamed.ProductWithCoupon
import unnamed.ReassessRepository
import unnamed.ErrorResult
import unnamed.SuccessResource
import unnamed.TrialReq

/**
 * The loan being applied for: amount range and coupon (quotaResult), the cost trial, and the
 * application itself (first loan or repeat loan).
 */
class OKashMyLoanViewModel(
    private val appExecutors: AppExecutors,
    private val applyRepository: ApplyRepository,
    private val reassessRepository: ReassessRepository
) : BaseViewModel() {

    /**
     * Set with value on the calling thread, so the methods that start calls must run on the main
     * thread; answers clear it with postValue.
     */
    val loading = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String?>()
    /** Amount range of the offer with its default amount coupon. */
    val quotaResult = MutableLiveData<ProductWithCoupon>()
    val trialResult = MutableLiveData<LoanTrialRsp>()

    /** The trial last asked for. */
    private var lastTrial: Any? = null
    val applySuccessEvent = MutableLiveData<ApplyRsp>()
    /** The confirmed loan (confirmLoan), whose transfer has started. */
    val confirmSuccessEvent = MutableLiveData<ApplyRsp>()
    /** The user's usable loan coupons. */
    val loanCoupons = MutableLiveData<List<MineCouponsItemRsp>>()
    /** Result of the device-info upload that precedes a non-cash application. */
    val mobileUploadResult = MutableLiveData<MobileInfoResponse>()
    /** The loan purposes to choose from. */
    val loanPurposes = MutableLiveData<List<Dict>>()
    /** The user's receiving (bank) accounts. */
    val loanAccounts = MutableLiveData<List<LoanAccountRsp>>()
    /** The channel a recorded application is paid out by; null when the server names none. */
    val lendingChannel = MutableLiveData<OKashLendingChannelItem?>()

    /**
     * The offer of category 1: its amount range and terms, as one product at the top of the range.
     */
    fun loadProducts() {
        loading.value = true
        // observeForever watches without a lifecycle; every state other than a success or an error
        // returns early, so only those two clear loading.
        applyRepository.okashWebService.getLoanProductDataSet(LoanProductReq(1)).observeForever { r ->
            if (r !is SuccessResource && r !is ErrorResult) return@observeForever
            loading.postValue(false)
            val body = (r as? SuccessResource)?.data?.body
            // A success resource whose response flag is false, or whose body is null, still counts
            // as a failure and posts its message.
            if (r is SuccessResource && r.data.isSuccess() && body != null) {
                val terms = body.termList.orEmpty().map {
                    InstalmentTerm(it.prodId, it.term, it.status, termsType = it.termsType, periods = it.periods)
                }
                // Only the right end of the range becomes a product: for a range of 5,000 to
                // 20,000, the one MultiProduct carries 20,000 together with every term.
                quotaResult.postValue(
                    ProductWithCoupon(body.leftAmount, body.rightAmount, body.amountRangeText,
                        listOf(MultiProduct(body.rightAmount, terms)), emptyList(), null)
                )
            } else {
                errorMessage.postValue(errorText(r))
            }
        }
    }

    fun loadCoupons(amount: String) {
        // Failures are dropped, so loanCoupons keeps its last list; a successful answer without
        // items posts an empty list.
        applyRepository.fetchCoupons(QueryQuotaCouponReq(1, amount)).observeForever { r ->
            if (r is SuccessResource && r.data.isSuccess()) loanCoupons.postValue(r.data.body?.items.orEmpty())
        }
    }

    fun loadPurposes() {
        // Only the loanPurpose entry of the dictionary map is used; if that entry is missing, an
        // empty list is posted.
        applyRepository.getLoanPurposes().observeForever { r ->
            if (r is SuccessResource && r.data.isSuccess()) loanPurposes.postValue(r.data.body?.multiDictMap?.get("loanPurpose").orEmpty())
        }
    }

    fun loadAccounts() {
        applyRepository.getItemList().observeForever { r ->
            if (r is SuccessResource && r.data.isSuccess()) loanAccounts.postValue(r.data.body.orEmpty())
        }
    }

    /** The channel of the application applyId; answered (null on failure) so the confirmation can go on. */
    fun loadLendingChannel(applyId: String) {
        // Posts on error too, with null, so an observer waiting for the channel gets an answer
        // once the call ends.
        applyRepository.okashWebService.getSelectedLendingChannel(OKashLendingChannelReq(applyId)).observeForever { r ->
            if (r is SuccessResource || r is ErrorResult) lendingChannel.postValue((r as? SuccessResource)?.data?.body)
        }
    }

    /**
     * Costs of the chosen product, term, amount and coupon.
     */
    fun loadTrialDetails(request: LoanTrialRequest) {
        loading.value = true
        val call = applyRepository.okashWebService
            .trial(TrialReq(request.prodId, request.term, request.amount, null, request.couponId))
        // Remembered before observing, so that each answer can tell whether it belongs to the
        // latest trial.
        lastTrial = call
        call.observeForever { r ->
            if (r !is SuccessResource && r !is ErrorResult) return@observeForever
            // Trials run side by side: one asked for before the latest choice, answering late,
            // doesn't replace the costs of that choice.
            if (call !== lastTrial) return@observeForever
            // Example: trial A is asked for, then trial B; if A answers after B was asked for, A
            // is ignored and loading stays on until B answers.
            loading.postValue(false)
            val body = (r as? SuccessResource)?.data?.body
            if (r is SuccessResource && r.data.isSuccess() && body != null) {
                trialResult.postValue(body)
            } else {
                errorMessage.postValue(errorText(r))
            }
        }
    }

    /**
     * Uploads the device facts for the application of req (scene "apply"); the caller applies once
     * mobileUploadResult reports the upload done.
     */
    fun uploadMobileInfo(req: ApplyReq) {
        loading.value = true
        // Submits only the info built for the apply scene; mobileUploadResult fires only when the
        // answer succeeds and has a body.
        applyRepository.submitBill(OKashRiskControlManager.buildInfo("apply")).observeForever { r ->
            if (r !is SuccessResource && r !is ErrorResult) return@observeForever
            loading.postValue(false)
            val body = (r as? SuccessResource)?.data?.body
            if (r is SuccessResource && r.data.isSuccess() && body != null) {
                mobileUploadResult.postValue(body)
            } else {
                errorMessage.postValue(errorText(r))
            }
        }
    }

    /** The first loan of an account goes through its own endpoint. */
    fun firstLoanApply(req: ApplyReq?, owner: LifecycleOwner) {
        // A null request returns before loading is set, so nothing is shown or posted.
        req ?: return
        observeApply(owner, applyRepository.okashWebService.firstLoanApply(req))
    }

    fun applyLoan(req: ApplyReq?, owner: LifecycleOwner) {
        req ?: return
        observeApply(owner, applyRepository.okashWebService.apply(req))
    }

    /** Confirms the application of req (the same endpoint as firstLoanApply). */
    fun confirmLoan(req: ApplyReq?, owner: LifecycleOwner) {
        req ?: return
        // Differs from firstLoanApply only in firing confirmSuccessEvent instead of
        // applySuccessEvent.
        observeApply(owner, applyRepository.okashWebService.firstLoanApply(req), confirmSuccessEvent)
    }

    private fun observeApply(owner: LifecycleOwner, call: androidx.lifecycle.LiveData<unnamed.Resource<unnamed.OkashResponse<ApplyRsp>>>,
                             event: MutableLiveData<ApplyRsp> = applySuccessEvent) {
        loading.value = true
        // Observed with the owner's lifecycle, so the answer is delivered only while the owner has
        // not been destroyed.
        call.observe(owner) { r ->
            if (r !is SuccessResource && r !is ErrorResult) return@observe
            loading.postValue(false)
            val body = (r as? SuccessResource)?.data?.body
            if (r is SuccessResource && r.data.isSuccess() && body != null) {
                // The target event defaults to applySuccessEvent; confirmLoan passes
                // confirmSuccessEvent.
                event.postValue(body)
            } else {
                errorMessage.postValue(errorText(r))
            }
        }
    }

    private val preEstimationPassEvent = MutableLiveData<Any?>()
    private val preEstimationFailEvent = MutableLiveData<Void?>()
    private val confirmEvent = MutableLiveData<Any?>()
    private val uploadEvent = MutableLiveData<Any?>()

    fun getPreEstimationPassEvent(): androidx.lifecycle.LiveData<Any?> = preEstimationPassEvent
    fun getPreEstimationFailEvent(): androidx.lifecycle.LiveData<Void?> = preEstimationFailEvent
    fun getConfirmEvent(): androidx.lifecycle.LiveData<Any?> = confirmEvent
    fun getUploadEvent(): androidx.lifecycle.LiveData<Any?> = uploadEvent

    /**
     * Submits the estimation of serviceType while activity lives: a success reports the upload
     * done (uploadEvent), a failure shows its message and ends the step (confirmEvent).
     */
    fun observeOwner(activity: LifecycleOwner, serviceType: Int) {
        loading.value = true
        applyRepository.okashWebService.estimationSubmit(EstimationSubmitReq(serviceType, null)).observe(activity) { r ->
            if (r !is SuccessResource && r !is ErrorResult) return@observe
            loading.postValue(false)
            if (r is SuccessResource && r.data.isSuccess()) {
                // Posts the body even when it is null, because only the response flag is checked
                // here.
                uploadEvent.postValue(r.data.body)
            } else {
                errorMessage.postValue(errorText(r))
                // Fired with null on failure, so that observers of confirmEvent learn the step
                // ended without success.
                confirmEvent.postValue(null)
            }
        }
    }

    /** The server message of a failed call, else the first error's. */
    private fun <T : unnamed.OkashResponse<*>> errorText(r: unnamed.Resource<T>): String? = when (r) {
        is SuccessResource -> r.data.message
        is ErrorResult -> r.data?.message ?: r.errors.firstOrNull()?.msg
        else -> null
    }
}
