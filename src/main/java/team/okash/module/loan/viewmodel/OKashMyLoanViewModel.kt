package team.okash.module.loan.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import team.okash.bean.ApplyReq
import unnamed.AppExecutors
import unnamed.ApplyRepository
import unnamed.ApplyRsp
import unnamed.BaseViewModel
import unnamed.LoanTrialRequest
import unnamed.LoanTrialRsp
import unnamed.ProductWithCoupon
import unnamed.ReassessRepository
import unnamed.Status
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

    val loading = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String?>()
    /** Amount range of the offer with its default amount coupon. */
    val quotaResult = MutableLiveData<ProductWithCoupon>()
    val trialResult = MutableLiveData<LoanTrialRsp>()
    val applySuccessEvent = MutableLiveData<ApplyRsp>()

    /**
     * Costs of the chosen product, term, amount and coupon.
     */
    fun loadTrialDetails(request: LoanTrialRequest) {
        loading.value = true
        applyRepository.okashWebService
            .trial(TrialReq(request.prodId, request.term, request.amount, null, request.couponId))
            .observeForever { r ->
                if (r.status == Status.LOADING) return@observeForever
                loading.postValue(false)
                val body = r.data?.body
                if (r.status == Status.SUCCESS && r.data?.isSuccess() == true && body != null) {
                    trialResult.postValue(body)
                } else {
                    errorMessage.postValue(r.data?.message ?: r.message)
                }
            }
    }

    /** The first loan of an account goes through its own endpoint. */
    fun firstLoanApply(req: ApplyReq?, owner: LifecycleOwner) {
        req ?: return
        observeApply(owner, applyRepository.okashWebService.firstLoanApply(req))
    }

    fun applyLoan(req: ApplyReq?, owner: LifecycleOwner) {
        req ?: return
        observeApply(owner, applyRepository.okashWebService.apply(req))
    }

    private fun observeApply(owner: LifecycleOwner, call: androidx.lifecycle.LiveData<unnamed.Resource<unnamed.OkashResponse<ApplyRsp>>>) {
        loading.value = true
        call.observe(owner) { r ->
            if (r.status == Status.LOADING) return@observe
            loading.postValue(false)
            val body = r.data?.body
            if (r.status == Status.SUCCESS && r.data?.isSuccess() == true && body != null) {
                applySuccessEvent.postValue(body)
            } else {
                errorMessage.postValue(r.data?.message ?: r.message)
            }
        }
    }
}
