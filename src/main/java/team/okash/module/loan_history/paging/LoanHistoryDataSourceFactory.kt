/*
 * Builds a new LoanHistoryDataSource on each create call and keeps the latest one so it can be
 * invalidated. Each source's first-load empty flag is relayed into loadEndLiveData for the
 * fragment.
 */
package team.okash.module.loan_history.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import unnamed.LoanHistoryItem
import unnamed.OkashRepository

/**
 * @desc LoanHistory datasource factory
 */
class LoanHistoryDataSourceFactory(private val repository: OkashRepository) :
    DataSource.Factory<Int, LoanHistoryItem>() {

    /**
     * Holds only the most recently created source.
     */
    lateinit var dataSource: LoanHistoryDataSource

    val loadEndLiveData = MutableLiveData<Boolean>()

    override fun create(): DataSource<Int, LoanHistoryItem> {
        dataSource = LoanHistoryDataSource(repository) { loadEndLiveData.value = it }
        return dataSource
    }

    fun invalidateDataSource() {
        // Before the first create call there is nothing to invalidate, so the call does nothing.
        if (this::dataSource.isInitialized) {
            dataSource.invalidate()
        }
    }
}
