/*
 * Builds paged lists of bonus records and withdrawal records and passes withdrawal applications
 * straight to OKashApi. Each getter creates a data source factory and wraps it in a
 * LivePagedListBuilder that fetches on the network IO executor. It then exposes the current
 * source's status, message, response and empty flag through switchMap. The returned retry and
 * refresh lambdas act on whichever source the factory currently holds.
 */
package team.okash.module.invitation.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import team.okash.module.invitation.paging.BonusRecordPagedDataSource
import team.okash.module.invitation.paging.WithdrawalRecordPagedDataSource
import unnamed.AppExecutors
import unnamed.BaseRepository
import unnamed.BonusRecordDataSourceFactory
import unnamed.OKashApi
import unnamed.OkashResponse
import unnamed.PagedBonusRecordResult
import unnamed.PagedWithdrawalRecordResult
import unnamed.Resource
import unnamed.ResponseWrapper
import unnamed.WithdrawalRecordDataSourceFactory
import unnamed.WithdrawalRequest

class WithdrawalRepository(
    private val appExecutors: AppExecutors,
    private val okashWebService: OKashApi
) : BaseRepository() {

    /**
     * One value sets page size, prefetch distance and initial load hint. The first load asks for
     * 15 records, and the next page is requested once the user is within 15 items of the end.
     */
    private val pageSize = 15

    fun getPagedBonusRecord(): PagedBonusRecordResult {
        val sourceFactory = BonusRecordDataSourceFactory(appExecutors, okashWebService)

        // With placeholders off, the list size equals the number of records loaded so far.
        val config = PagedList.Config.Builder()
            .setPageSize(pageSize)
            .setPrefetchDistance(pageSize)
            .setInitialLoadSizeHint(pageSize)
            .setEnablePlaceholders(false)
            .build()
        // Loads run on the network IO executor instead of the builder's default fetch executor.
        val pagedList = LivePagedListBuilder(sourceFactory, config)
            .setFetchExecutor(appExecutors.getNetworkIO())
            .build()

        // switchMap follows sourceLiveData. When the factory publishes a new source after an
        // invalidation, these LiveData switch to that source's values. Until a source exists they
        // emit nothing.
        val empty = Transformations.switchMap(sourceFactory.sourceLiveData) { source: BonusRecordPagedDataSource -> source.empty }
        val status = Transformations.switchMap(sourceFactory.sourceLiveData) { source: BonusRecordPagedDataSource -> source.status }
        val errorMessage = Transformations.switchMap(sourceFactory.sourceLiveData) { source: BonusRecordPagedDataSource -> source.message }
        val response = Transformations.switchMap(sourceFactory.sourceLiveData) { source: BonusRecordPagedDataSource -> source.result }

        // retry and refresh read the factory's current source and do nothing while it is null.
        // refresh invalidates that source, so the paged list asks the factory for a new one.
        return PagedBonusRecordResult(
            empty = empty,
            livePagedList = pagedList,
            networkStatus = status,
            errMessage = errorMessage,
            response = response,
            retry = { sourceFactory.sourceLiveData.value?.retry() },
            refresh = { sourceFactory.sourceLiveData.value?.invalidate() }
        )
    }

    /**
     * Same configuration as the bonus list, bound to WithdrawalRecordPagedDataSource, so every
     * refresh reloads from page 1.
     */
    fun getPagedWithdrawalRecord(): PagedWithdrawalRecordResult {
        val sourceFactory = WithdrawalRecordDataSourceFactory(appExecutors, okashWebService)

        val config = PagedList.Config.Builder()
            .setPageSize(pageSize)
            .setPrefetchDistance(pageSize)
            .setInitialLoadSizeHint(pageSize)
            .setEnablePlaceholders(false)
            .build()
        val pagedList = LivePagedListBuilder(sourceFactory, config)
            .setFetchExecutor(appExecutors.getNetworkIO())
            .build()

        val empty = Transformations.switchMap(sourceFactory.sourceLiveData) { source: WithdrawalRecordPagedDataSource -> source.empty }
        val status = Transformations.switchMap(sourceFactory.sourceLiveData) { source: WithdrawalRecordPagedDataSource -> source.status }
        // The withdrawal source names these fields errorMessage and response, where the bonus
        // source uses message and result.
        val errorMessage = Transformations.switchMap(sourceFactory.sourceLiveData) { source: WithdrawalRecordPagedDataSource -> source.errorMessage }
        val response = Transformations.switchMap(sourceFactory.sourceLiveData) { source: WithdrawalRecordPagedDataSource -> source.response }

        return PagedWithdrawalRecordResult(
            empty = empty,
            livePagedList = pagedList,
            networkStatus = status,
            errMessage = errorMessage,
            response = response,
            retry = { sourceFactory.sourceLiveData.value?.retry() },
            refresh = { sourceFactory.sourceLiveData.value?.invalidate() }
        )
    }

    /**
     * Returns the API's LiveData as it is, with no paging, retry or status handling around the
     * call.
     */
    fun requestWithdrawal(req: WithdrawalRequest): LiveData<Resource<OkashResponse<ResponseWrapper>>> {
        return okashWebService.withdrawalApply(req)
    }
}
