/*
 * Builds paged coupon lists for coupon use and for repayment, and offers a direct
 * amount-and-coupons lookup. Both paged entries go through createPagedResult. It pairs a
 * LivePagedList with LiveData that follow whichever data source the factory currently holds, and
 * adds retry and refresh actions on that source.
 */
package team.okash.module.coupons.respository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import team.okash.bean.AmountAndCouponsReq
import team.okash.module.coupons.bean.req.LoadCouponsReq
import team.okash.module.coupons.bean.req.RepayCouponsReq
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp
import unnamed.AmountAndCouponsRsp
import unnamed.AppExecutors
import unnamed.BaseRepository
import unnamed.BaseReq
import unnamed.PagedCouponsResult
import unnamed.OKashApi
import unnamed.OkashResponse
import unnamed.Resource
import unnamed.UseCouponsDataSourceFactory
import unnamed.logTagged

class OKashCouponsUseRepository(
    val appExecutors: AppExecutors,
    val okashWebService: OKashApi
) : BaseRepository() {

    /**
     * Used as the page size, the initial load hint and the prefetch distance.
     */
    private val pageSize = 20

    fun getAmountCoupons(req: AmountAndCouponsReq): LiveData<Resource<OkashResponse<AmountAndCouponsRsp>>> =
        okashWebService.getAmountAndCoupons(req)

    fun getPagedCoupons(req: LoadCouponsReq, rsp: MineCouponsItemRsp?): PagedCouponsResult {
        return createPagedResult(req, rsp)
    }

    /**
     * Same as getPagedCoupons but without a coupon item, so the factory receives null.
     */
    fun getRepayCouponsResult(req: RepayCouponsReq): PagedCouponsResult {
        return createPagedResult(req)
    }


    private fun createPagedResult(req: BaseReq, rsp: MineCouponsItemRsp? = null): PagedCouponsResult {
        val sourceFactory = UseCouponsDataSourceFactory(appExecutors, okashWebService, req, rsp)
        // Placeholders are enabled here, unlike the mine-coupons list.
        val config = PagedList.Config.Builder().setPageSize(pageSize)
            .setInitialLoadSizeHint(pageSize)
            .setPrefetchDistance(pageSize)
            .setEnablePlaceholders(true)
            .build()
        val livePagedList = LivePagedListBuilder(sourceFactory, config)
            .setFetchExecutor(appExecutors.getNetworkIO()).build()
        // switchMap re-subscribes to the new source's LiveData each time the factory emits one,
        // for example after refresh invalidates the old source; the log shows the current value
        // before switching.
        val response = Transformations.switchMap(sourceFactory.sourceLiveData) {
            logTagged("it.response.value", it.result.value)
            it.result
        }
        val error = Transformations.switchMap(sourceFactory.sourceLiveData) {
            it.loadStatus
        }
        val errorMsg = Transformations.switchMap(sourceFactory.sourceLiveData) {
            it.errorMessage
        }
        val unavailableCoupons =
            Transformations.switchMap(sourceFactory.sourceLiveData) {
                it.unavailable
            }
        // Arguments are positional: paged list, response, status, error message and unavailable
        // flag, then retry and refresh, which do nothing until the factory has produced a source.
        return PagedCouponsResult(
            livePagedList,
            response,
            error,
            errorMsg,
            unavailableCoupons, //unavailable coupons
            { sourceFactory.sourceLiveData.value?.retry() },
            { sourceFactory.sourceLiveData.value?.invalidate() }
        )
    }

}
