/*
 * Paging calls create for the first load and after every invalidation, so each call builds a fresh
 * source and publishes it as the current one.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import team.okash.module.invitation.paging.WithdrawalRecordPagedDataSource

/**
 * Builds the withdrawal record sources; sourceLiveData follows the current one so the paged result
 * can read its state and retry or invalidate it.
 */
class WithdrawalRecordDataSourceFactory(private val appExecutors: AppExecutors, private val webService: OKashApi) :
    DataSource.Factory<Int, WithdrawalRecord>() {
    val sourceLiveData = MutableLiveData<WithdrawalRecordPagedDataSource>()

    override fun create(): DataSource<Int, WithdrawalRecord> {
        val source = WithdrawalRecordPagedDataSource(appExecutors, webService)
        // postValue is used because create can run off the main thread, and observers see the
        // latest source.
        sourceLiveData.postValue(source)
        return source
    }
}
