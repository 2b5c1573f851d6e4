/*
 * Builds a Listing for paged messages: a LiveData page list loaded on the network executor, plus
 * status, cursor and result streams. It also carries retry and refresh actions tied to the
 * factory's current data source.
 */
package team.okash.module.account

import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import unnamed.AppExecutors
import unnamed.BaseRepository
import unnamed.Listing
import unnamed.OKashApi
import unnamed.OKashMessageDataSourceFactory

class OKashMessageListRepository constructor(
    private val appExecutors: AppExecutors,
    private val okashWebService: OKashApi
) : BaseRepository() {

    private val pageSize = 50

    fun getPagedMessage(): Listing {
        val sourceFactory =
            OKashMessageDataSourceFactory(appExecutors, okashWebService)

        // The page size, prefetch distance and first load all use 50 items. Without placeholders,
        // the list's size counts only loaded items, which the model's empty check relies on.
        val pagingConfig = PagedList.Config.Builder()
            .setPageSize(pageSize)
            .setPrefetchDistance(pageSize)
            .setInitialLoadSizeHint(pageSize)
            .setEnablePlaceholders(false)
            .build()

        val pagedList = LivePagedListBuilder(sourceFactory, pagingConfig)
            .setFetchExecutor(appExecutors.getNetworkIO())
            .build()

        // switchMap follows sourceLiveData, so after an invalidation these streams move to the new
        // data source.
        val networkState = Transformations.switchMap(
            sourceFactory.sourceLiveData
        ) { it.status }

        val errorMessage = Transformations.switchMap(
            sourceFactory.sourceLiveData
        ) { it.cursor }

        val response = Transformations.switchMap(
            sourceFactory.sourceLiveData
        ) { it.result }

        return Listing(
            pagedList,
            networkState,
            errorMessage,
            response,
            { sourceFactory.sourceLiveData.value?.scheduleRetry() },
            { sourceFactory.sourceLiveData.value?.invalidate() }
        )
    }
}
