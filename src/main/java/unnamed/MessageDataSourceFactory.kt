package unnamed

import androidx.lifecycle.MutableLiveData

import team.okash.module.message.OKashMessagePagedDataSource

class MessageDataSourceFactory(private val appExecutors: AppExecutors, private val webService: WebService) :
    uf.a<Int, Message>() {
    val sourceLiveData = MutableLiveData<OKashMessagePagedDataSource>()

    /**
     * Each call builds a fresh source and passes it to `sourceLiveData`, so holders of the factory
     * can reach the current one.
     */
    override fun a(): uf<Int, Message> {
        val source=OKashMessagePagedDataSource(appExecutors, webService)
        sourceLiveData.postValue(source)
        return source
    }
}
