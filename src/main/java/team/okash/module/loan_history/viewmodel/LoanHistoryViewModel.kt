/*
 * Exposes the loan history as a paged LiveData list loaded through the repository-backed data
 * source factory. refresh() invalidates the current data source, so the paging builder asks the
 * factory for a fresh one and reloads the list.
 */
package team.okash.module.loan_history.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import team.okash.module.loan_history.paging.LoanHistoryDataSourceFactory
import unnamed.FailureState
import unnamed.LoanHistoryItem
import unnamed.OkashRepository

class LoanHistoryViewModel(
    app: Application,
    val repository: OkashRepository
) : FailureState() {

    val dataSourceFactory = LoanHistoryDataSourceFactory(repository)
    /**
     * Pages hold 10 items, and the next page is requested when 5 unread items remain.
     */
    private val config = PagedList.Config.Builder()
        .setPageSize(10)
        .setInitialLoadSizeHint(10)
        .setPrefetchDistance(5)
        .setEnablePlaceholders(false)
        .build()

    fun refresh() {
        dataSourceFactory.invalidateDataSource()
    }

    val pagedList: LiveData<PagedList<LoanHistoryItem>> =
        LivePagedListBuilder(dataSourceFactory, config).build()
}
