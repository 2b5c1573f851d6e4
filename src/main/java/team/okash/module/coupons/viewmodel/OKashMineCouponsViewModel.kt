/*
 * Holds the user's coupon list, filtered by an available flag, and checks one coupon's usage on
 * demand. setAvailable stores the flag and writes refreshSignal. The map then calls the repository
 * with that flag, and the switchMaps expose the list, raw response, network status, error text and
 * hasUnavailable of the newest result. checkCouponUsage runs on its own path, guarded by
 * requesting, and posts its result to couponDetail.
 */
package team.okash.module.coupons.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList

import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp
import team.okash.module.coupons.bean.rsp.MineCouponsRsp
import team.okash.module.coupons.respository.OKashMineCouponsRepository

import unnamed.CheckCouponsRequest
import unnamed.CheckCouponsResponse
import unnamed.ErrorResult
import unnamed.FailureState
import unnamed.PagedCouponsResult
import unnamed.SuccessResource
import unnamed.observeChanges

class OKashMineCouponsViewModel(okashRepository: OKashMineCouponsRepository) : FailureState() {
    /**
     * True while a usage check is in flight. Further calls to checkCouponUsage return at once
     * until the callback clears it.
     */
    private var requesting: Boolean = false
    private val repository: OKashMineCouponsRepository = okashRepository
    val couponDetail = MutableLiveData<CheckCouponsResponse?>()

    private val refreshSignal = MutableLiveData<Boolean>()

    /**
     * Read only by fetchCoupons. It defaults to true, but nothing is fetched until setAvailable is
     * first called.
     */
    private var available: Boolean = true

    private val pagedResult: LiveData<PagedCouponsResult> = Transformations.map(refreshSignal) { fetchCoupons(it) }



    private fun fetchCoupons(signal: Boolean?) : PagedCouponsResult {
        return repository.getMineCouponsResult(available)
    }

    val couponsList: LiveData<PagedList<MineCouponsItemRsp>> =
        Transformations.switchMap(pagedResult, ::extractPagedList)
    val couponsResponse: LiveData<MineCouponsRsp?> = Transformations.switchMap(pagedResult, ::extractResponse)
    val networkStatus = Transformations.switchMap(pagedResult, ::extractNetworkStatus)
    val errorMessage: LiveData<String> = Transformations.switchMap(pagedResult, ::extractErrorMessage)
    val hasUnavailable: LiveData<Boolean> = Transformations.switchMap(pagedResult, ::extractHasUnavailable)

    private fun extractPagedList(result: PagedCouponsResult) = result.livePagedList

    private fun extractErrorMessage(result: PagedCouponsResult) = result.errMessage

    private fun extractHasUnavailable(result: PagedCouponsResult) = result.hasUnavailable

    private fun extractNetworkStatus(result: PagedCouponsResult) = result.networkStatus

    private fun extractResponse(result: PagedCouponsResult) = result.response

    /**
     * Error results and responses whose isSuccess is false both end in showFailure. requesting is
     * cleared before the branch, so either outcome lets the next check run.
     */
    fun checkCouponUsage(req: CheckCouponsRequest, mCouponsType: String) {
        if (requesting) return
        requesting = true
        displayFailure()
        repository.getCheckCouponsResult(req).observeChanges {
            hideFailure()
            requesting = false
            if (it is ErrorResult) {
                showFailure(it.data?.message ?: "")
            } else if (it is SuccessResource) {
                if (it.data.isSuccess()) {
                    val detail = it.data.body
                    // Tags the detail with the caller's coupon type before posting it. If the body
                    // is null, null is posted.
                    detail?.couponsType = mCouponsType
                    couponDetail.postValue(detail)
                } else {
                    showFailure(it.data.message)
                }
            }
        }
    }

    /**
     * A list that has not loaded yet counts as empty, the same as a loaded list with zero items.
     */
    fun isListEmpty() = (couponsList.value?.size ?: 0) == 0

    fun setAvailable(value: Boolean) {
        available = value
        // refreshSignal never holds a value other than null. Each assignment still dispatches, so
        // this refetches with the new flag.
        refreshSignal.value=refreshSignal.value?.not()
    }
}
