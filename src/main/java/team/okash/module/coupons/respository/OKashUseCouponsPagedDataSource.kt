/*
 * Feeds a PageKeyedDataSource with coupon pages fetched from the server, keyed by page number
 * starting at 1. loadInitial and loadAfter each store a retry lambda and then call load, which
 * writes the page number and size into the shared request and sends it to either the loan or the
 * repay coupon query. Results go to the paging callback and are also posted to the LiveData fields
 * for status, body, error text and the unavailable flag. When firstItem is given, it is put at the
 * front of page 1, and a failed page 1 falls back to a list holding only that item.
 */
package team.okash.module.coupons.respository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import team.okash.module.coupons.bean.req.LoadCouponsReq
import team.okash.module.coupons.bean.req.RepayCouponsReq
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp
import team.okash.module.coupons.bean.rsp.MineCouponsRsp
import team.okash.net.Status
import unnamed.ApiResponse
import unnamed.AppExecutors
import unnamed.BaseReq
import unnamed.ErrorResult
import unnamed.OKashApi
import unnamed.Resource
import unnamed.SuccessResource
import unnamed.observeChanges
import unnamed.postOnMainThread

class OKashUseCouponsPagedDataSource(
    private val appExecutors: AppExecutors,
    private val webService: OKashApi,
    private val request: BaseReq,
    private val firstItem: MineCouponsItemRsp?
) :
    PageKeyedDataSource<Int, MineCouponsItemRsp>() {
    /**
     * Holds the last load that loadInitial or loadAfter started; it is cleared to null after a
     * success, so retry repeats only a load that has not yet succeeded.
     */
    private var retryAction: (() -> Unit)? = null

    val loadStatus = MutableLiveData<Status>()
    val result = MutableLiveData<MineCouponsRsp?>()

    val errorMessage = MutableLiveData<String>()
    val unavailable = MutableLiveData<Boolean>()

    fun retry() {
        // Runs on the network executor and does nothing when no load is pending.
        appExecutors.getNetworkIO().execute { retryAction?.invoke() }
    }

    private fun queryCoupons(request: BaseReq): LiveData<Resource<ApiResponse<MineCouponsRsp>>> {
        // Any request that is not a LoadCouponsReq is cast to RepayCouponsReq, so another BaseReq
        // subtype throws ClassCastException here.
        return if (request is LoadCouponsReq) {
            webService.getAvailableLoanCoupon(request)
        } else {
            webService.getAvailableRepayCoupon(request as RepayCouponsReq)
        }
    }

    /**
     * Shared by all pages: a load called while another is still pending returns at once and never
     * calls its callback.
     */
    private var loading: Boolean = false
    private fun load(
        page: Int,
        limit: Int,
        callback: (List<MineCouponsItemRsp>) -> Unit
    ) {
        if (loading) return
        loading = true
        loadStatus.postValue(Status.LOADING)

        /**
         * @param [page]页面index--以页码的方式访问服务端
         * @param [limit]每页的个数--以页码的方式访问服务端
         */
        postOnMainThread {
            // The same request object is changed in place for every page, so only the latest page
            // number and size are kept.
            request.pageNo = page.toString()
            request.pageSize = limit.toString()

            //api-req-NETWORK
            queryCoupons(request).observeChanges {

                //api-rsp-handle
                loading = false

                when (it) {
                    is ErrorResult -> {
                        // A failed first page with a preset coupon still counts as a success: the
                        // list holds just firstItem and totalCount is 1.
                        if (page == 1 && firstItem != null) {
                            val items = ArrayList<MineCouponsItemRsp>()
                            items.add(firstItem)
                            val rsp = MineCouponsRsp(
                                items = items,
                                unavailableCoupon = false,
                                totalCount = 1
                            )
                            callback(items)
                            result.postValue(rsp)
                            unavailable.postValue(rsp.unavailableCoupon)
                            loadStatus.postValue(Status.SUCCESS)
                            retryAction = null
                        } else {
                            loadStatus.postValue(Status.ERROR)
                            // Transport errors carry no server text, so an empty message is
                            // posted.
                            errorMessage.postValue("")
                            result.postValue(null)
                        }
                    }
                    is SuccessResource<*> -> {
                        val data = it.data as ApiResponse<MineCouponsRsp>
                        // The server answered but marked the call as failed, so its message is
                        // used as the error text on pages other than page 1.
                        if (data.isFailed) {
                            if (page == 1 && firstItem != null) {
                                val items = ArrayList<MineCouponsItemRsp>()
                                items.add(firstItem)
                                val rsp = MineCouponsRsp(
                                    items = items,
                                    unavailableCoupon = false,
                                    totalCount = 1
                                )
                                callback(items)
                                result.postValue(rsp)
                                unavailable.postValue(rsp.unavailableCoupon)
                                loadStatus.postValue(Status.SUCCESS)
                                retryAction = null
                            } else {
                                loadStatus.postValue(Status.ERROR)
                                errorMessage.postValue(data.message)
                                result.postValue(null)
                            }
                        } else {
                            // On page 1 firstItem goes to index 0 and the count grows by one, for
                            // example 3 items with totalCount 3 become 4 and 4; the body is
                            // updated so observers of result see the same list as the pager.
                            if (page == 1 && firstItem != null) {
                                val items = ArrayList(data.body?.items ?: emptyList())
                                items.add(0, firstItem)
                                data.body?.items = items
                                data.body?.totalCount = (data.body?.totalCount ?: 0) + 1
                            }
                            callback(data.body?.items ?: emptyList())
                            result.postValue(data.body)
                            unavailable.postValue(data.body?.unavailableCoupon ?: false)
                            loadStatus.postValue(Status.SUCCESS)
                            retryAction = null

                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun loadAfter(
        params: LoadParams<Int>, callback: LoadCallback<Int, MineCouponsItemRsp>
    ) {
        // Each page names the next one as its key plus one, so loading page 2 asks for page 3
        // next.
        retryAction = { loadAfter(params, callback) }

        load(params.key, params.requestedLoadSize) { items ->
            callback.onResult(items, params.key + 1)
        }
    }

    override fun loadBefore(
        params: LoadParams<Int>, callback: LoadCallback<Int, MineCouponsItemRsp>
    ) {
        // ignored, since we only ever append to our initial load
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, MineCouponsItemRsp>
    ) {
        retryAction = { loadInitial(params, callback) }
        load(1, params.requestedLoadSize) {
            // The first page is always 1; a null previous key means loadBefore is never needed,
            // and page 2 comes next.
            callback.onResult(it, null, 2)
        }
    }
}
