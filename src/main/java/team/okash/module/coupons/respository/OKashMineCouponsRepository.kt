/*
 * Builds the paged coupon list selected by useCache and passes coupon usage checks straight to the
 * web API. The paged result exposes the list together with LiveData that track the factory's
 * current source. It also carries retry and refresh actions that act on that same source.
 */
package team.okash.module.coupons.respository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import unnamed.AppExecutors
import unnamed.BaseRepository
import unnamed.CheckCouponsRequest
import unnamed.CheckCouponsResponse
import unnamed.PagedCouponsResult
import unnamed.MineCouponsDataSourceFactory
import unnamed.OKashApi
import unnamed.OkashResponse
import unnamed.Resource

class OKashMineCouponsRepository(
    val appExecutors: AppExecutors,
    val okashWebService: OKashApi
) : BaseRepository() {

    private val pageSize = 20

    fun getCheckCouponsResult(checkCouponsReq: CheckCouponsRequest): LiveData<Resource<OkashResponse<CheckCouponsResponse>>> {
        return okashWebService.checkUsageCoupon(checkCouponsReq)
    }

    fun getMineCouponsResult(useCache: Boolean): PagedCouponsResult {
        val sourceFactory =
            MineCouponsDataSourceFactory(appExecutors, okashWebService, useCache)
        // Twenty items per page, for the initial load and for prefetch, with placeholders off, so
        // the list holds only loaded items.
        val config = PagedList.Config.Builder().setPageSize(pageSize)
            .setInitialLoadSizeHint(pageSize).setPrefetchDistance(pageSize)
            .setEnablePlaceholders(false)
            .build()
        val livePagedList = LivePagedListBuilder(sourceFactory, config)
            .setFetchExecutor(appExecutors.getNetworkIO())
            .build()
        // Each switchMap follows the source most recently emitted by the factory, so after refresh
        // invalidates a source, these outputs move to its replacement.
        return PagedCouponsResult(
            livePagedList,
            Transformations.switchMap(
                sourceFactory.sourceLiveData
            ) { it.response },
            Transformations.switchMap(sourceFactory.sourceLiveData) {
                it.loadState
            },
            Transformations.switchMap(sourceFactory.sourceLiveData) {
                it.errorMessage
            },
            Transformations.switchMap(
                sourceFactory.sourceLiveData
            ) { it.hasUnavailableCoupons },
            {
                sourceFactory.sourceLiveData.value?.retry()
            }, {
                sourceFactory.sourceLiveData.value?.invalidate()
            }
        )
    }

}
