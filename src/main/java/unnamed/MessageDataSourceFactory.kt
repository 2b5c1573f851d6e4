/*
 * Paging factory that builds a fresh message source on each call to create and publishes it
 * through sourceLiveData for observers.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import team.okash.module.message.OKashMessagePagedDataSource

class OKashMessageDataSourceFactory(private val appExecutors: AppExecutors, private val webService: OKashApi) :
    DataSource.Factory<Int, Message2>() {
    val sourceLiveData = MutableLiveData<OKashMessagePagedDataSource>()

    override fun create(): DataSource<Int, Message2> {
        val source=OKashMessagePagedDataSource(appExecutors, webService)
        // postValue works off the main thread and delivers the source to observers later on the
        // main thread.
        sourceLiveData.postValue(source)
        return source
    }
}
