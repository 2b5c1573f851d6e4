/*
 * Loads a paged coupon list for either a load request or a repay request, and exposes each part of
 * the result as its own LiveData. loadCoupons or repayCoupons stores the request and then writes
 * refreshSignal. The map turns each write into one repository call, and every switchMap then
 * follows the matching LiveData inside the newest PagedCouponsResult. Other parts of the code,
 * such as CopyWritingCallback, report through the FailureState methods and eventSignal.
 */
package team.okash.module.coupons.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList

import team.okash.module.coupons.bean.req.LoadCouponsReq
import team.okash.module.coupons.bean.req.RepayCouponsReq
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp
import team.okash.module.coupons.bean.rsp.MineCouponsRsp
import team.okash.module.coupons.respository.OKashCouponsUseRepository

import unnamed.BaseReq
import unnamed.FailureState
import unnamed.PagedCouponsResult

class OKashCouponsUseViewModel(
    app: Application,
    private val repository: OKashCouponsUseRepository
) : FailureState() {

    val eventSignal = MutableLiveData<Any>()             // 事件发送信号
    private var request: BaseReq? = null   // 请求类型

    var selectedCoupon: MineCouponsItemRsp? = null
    private val refreshSignal = MutableLiveData<Boolean>()
    /**
     * Runs fetchCoupons on each write to refreshSignal while pagedResult is observed. Nothing is
     * fetched before the first write, so request is already set when this runs.
     */
    private val pagedResult: LiveData<PagedCouponsResult> =
        Transformations.map(refreshSignal) { fetchCoupons(it) }

    /**
     * Any request that is not a LoadCouponsReq is cast to RepayCouponsReq. selectedCoupon is
     * passed on only in the load branch.
     */
    private fun fetchCoupons(signal: Boolean?): PagedCouponsResult {
        return if (request is LoadCouponsReq)
            repository.getPagedCoupons((request as LoadCouponsReq), selectedCoupon)
        else
            repository.getRepayCouponsResult((request as RepayCouponsReq))
    }

    /**
     * switchMap drops the source of the previous result, so observers see only the pages for the
     * latest request.
     */
    val couponsList: LiveData<PagedList<MineCouponsItemRsp>> =
        Transformations.switchMap(pagedResult, ::extractPagedList)
    val errorMessage: LiveData<String> = Transformations.switchMap(pagedResult, ::extractErrorMessage)
    val hasUnavailable: LiveData<Boolean> = Transformations.switchMap(pagedResult, ::extractHasUnavailable)
    val couponsResponse: LiveData<MineCouponsRsp?> = Transformations.switchMap(pagedResult, ::extractResponse)

    private fun extractPagedList(result: PagedCouponsResult) = result.livePagedList

    private fun extractErrorMessage(result: PagedCouponsResult) = result.errMessage

    private fun extractHasUnavailable(result: PagedCouponsResult) = result.hasUnavailable


    private fun extractResponse(result: PagedCouponsResult) = result.response

    fun loadCoupons(req: LoadCouponsReq) {
        request = req
        // refreshSignal is never given a starting value, so this assignment keeps it at null.
        // LiveData still dispatches the assignment, which triggers a fresh fetch.
        refreshSignal.value = refreshSignal.value?.not()
    }

    fun repayCoupons(req: RepayCouponsReq) {
        request = req
        refreshSignal.value = refreshSignal.value?.not()
    }

    fun triggerRefresh() {
        // Nothing to refetch before loadCoupons or repayCoupons has stored a request.
        if (request == null) return
        refreshSignal.value = refreshSignal.value?.not()
    }

}
