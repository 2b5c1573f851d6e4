/*
 * Makes a fresh bonus-record data source each time the paged list asks for one, and publishes it
 * so the screen can read that source's state.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import team.okash.module.invitation.paging.BonusRecordPagedDataSource

/**
 * Builds the bonus record sources; sourceLiveData follows the current one so the paged result can
 * read its state and retry or invalidate it.
 */
class BonusRecordDataSourceFactory(private val appExecutors: AppExecutors, private val webService: OKashApi) :
    DataSource.Factory<Int, BonusItem>() {
    val sourceLiveData = MutableLiveData<BonusRecordPagedDataSource>()

    override fun create(): DataSource<Int, BonusItem> {
        val source = BonusRecordPagedDataSource(appExecutors, webService)
        // The paging library may call create off the main thread, so postValue is used rather than
        // setValue; observers get the newest source on the main thread.
        sourceLiveData.postValue(source)
        return source
    }
}
