package team.okash.module.loan.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import team.okash.bean.Agent
import unnamed.AgentSearchRepository
import unnamed.ErrorResult
import unnamed.MerchantListReq
import unnamed.MerchantListResponse
import unnamed.SuccessResource
import unnamed.observeChanges
import unnamed.postOnMainThread

private const val FIRST_PAGE = 1
private const val SECOND_PAGE = 2

class OKashAgentsDataSource(
    var loading: MutableLiveData<Boolean>,
    var city: String,
    var region: String,
    val repository: AgentSearchRepository,
    val realLoadEnd: (initialLoaded: Boolean) -> Unit
) : PageKeyedDataSource<Int, Agent>() {

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Agent>) {
        getMerchantList(params.key, params.requestedLoadSize) {
            if (it != null) {
                val list = it.list
                if (!list.isNullOrEmpty()) {
                    callback.onResult(
                        list,
                        if (it.total - params.key * params.requestedLoadSize <= 0) null else params.key + 1
                    )
                }
            }
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Agent>) {
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Agent>) {
        getMerchantList(FIRST_PAGE, params.requestedLoadSize) {
            if (it != null) {
                val list = it.list
                if (!list.isNullOrEmpty()) {
                    callback.onResult(
                        list,
                        null,
                        if (it.total - FIRST_PAGE * params.requestedLoadSize <= 0) null else SECOND_PAGE
                    )
                    realLoadEnd(false)
                    return@getMerchantList
                }
            }
            // nothing came back for the first page
            realLoadEnd(true)
        }
    }

    fun getMerchantList(page: Int, size: Int, callback: (MerchantListResponse?) -> Unit) {
        postOnMainThread {
            if (city.isEmpty() || region.isEmpty()) {
                callback(null)
                return@postOnMainThread
            }
            if (page == FIRST_PAGE) loading.postValue(true)
            repository.fetchMerchantList(MerchantListReq(city, region, page, size)).observeChanges(null) {
                when (it) {
                    is ErrorResult -> callback(null)
                    is SuccessResource -> it.data.body.let { it1 -> callback(it1) }
                }
                if (page == FIRST_PAGE) loading.postValue(false)
            }
        }
    }
}
