/*
 * Loads a coupon list page by page for the Paging library, fetching either the available or the
 * unavailable list from the web API. Paging calls loadInitial and then loadAfter. Each stores
 * itself as the retry action and goes through load, which subscribes to the request on the main
 * thread and hands the items to the Paging callback. load also publishes the status, the error
 * text, the raw response and the unavailable-coupons flag as LiveData. A single loading flag lets
 * only one request run at a time.
 */
package team.okash.module.coupons.respository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp
import team.okash.module.coupons.bean.rsp.MineCouponsRsp
import team.okash.net.Status
import unnamed.AppExecutors
import unnamed.ErrorResult
import unnamed.MineCouponsReq
import unnamed.OKashApi
import unnamed.OkashResponse
import unnamed.Resource
import unnamed.SuccessResource
import unnamed.observeChanges
import unnamed.postOnMainThread

class OKashCouponsPagedDataSource(
    private val appExecutors: AppExecutors,
    private val okashWebService: OKashApi,
    private val useCache: Boolean
) :
    PageKeyedDataSource<Int, MineCouponsItemRsp>() {

    /**
     * Set while a request is in flight; a load call made meanwhile returns at once and its Paging
     * callback is never invoked.
     */
    private var loading = false
    /**
     * Re-runs the last requested load and is cleared only on success, so after an error, retry
     * repeats the same page.
     */
    private var retryAction: (() -> Unit)? = null

    var loadState = MutableLiveData<Status>()
        private set

    //错误消息
    var errorMessage = MutableLiveData<String>()
        private set

    //是否有无可用优惠券
    var hasUnavailableCoupons = MutableLiveData<Boolean>()
        private set

    val response = MutableLiveData<MineCouponsRsp?>()


    /**
     * The flag is cleared as soon as a result arrives, whether error or success; a body-level
     * failure (isFailed) is reported like a network error, but with the server's message.
     */
    fun load(page: Int, limit: Int, callback: (List<MineCouponsItemRsp>) -> Unit) {
        if (loading) return
        this.loading = true
        loadState.postValue(Status.LOADING)
        // The request LiveData is observed from the main thread, where LiveData observation has to
        // be set up.
        postOnMainThread {
            requestCoupons(page, limit).observeChanges {
                loading = false
                when (it) {
                    is ErrorResult -> {
                        loadState.postValue(Status.ERROR)
                        errorMessage.postValue("")
                        response.postValue(null)
                    }
                    is SuccessResource -> {
                        val webData = it.data
                        if (webData.isFailed) {
                            loadState.postValue(Status.ERROR)
                            errorMessage.postValue(webData.message)
                            response.postValue(null)
                        } else {
                            // The callback runs before the LiveData updates, and a missing body
                            // passes an empty list.
                            callback(webData.body?.items ?: emptyList())
                            response.postValue(webData.body)
                            hasUnavailableCoupons.postValue(
                                webData.body?.unavailableCoupon ?: false
                            )
                            loadState.postValue(Status.SUCCESS)
                            retryAction = null
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the stored action on the network executor; with nothing stored, after a success or
     * before the first load, it does nothing.
     */
    fun retry() {
        appExecutors.getNetworkIO().execute {
            retryAction?.invoke()
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, MineCouponsItemRsp>
    ) {
        retryAction = {
            loadInitial(params, callback)
        }
        // Page numbers start at 1; a null previous key means Paging never calls loadBefore, and
        // page 2 comes next.
        load(1, params.requestedLoadSize) {
            callback.onResult(it, null, 2)
        }
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, MineCouponsItemRsp>
    ) {

    }

    /**
     * For key 2, this requests page 2 and hands back 3 as the next key.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, MineCouponsItemRsp>) {
        retryAction = { loadAfter(params, callback) }
        load(params.key, params.requestedLoadSize) {
            callback.onResult(it, params.key + 1)
        }
    }

    private fun requestCoupons(
        page: Int,
        limit: Int
    ): LiveData<Resource<OkashResponse<MineCouponsRsp>>> {
        // useCache true selects the available coupons, and false the unavailable ones.
        return if (useCache) {
            okashWebService.getMineAvailableCouponsList(
                MineCouponsReq(
                    page,
                    limit
                )
            )
        } else {
            okashWebService.getMineUnAvailableCouponsList(
                MineCouponsReq(
                    page,
                    limit
                )
            )
        }
    }


}
