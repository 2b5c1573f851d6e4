/*
 * Loads withdrawal records for the Paging library one numbered page at a time, starting at page 1,
 * through OKashApi.getWithdrawalList. loadInitial and loadAfter each store a retry closure and
 * then call loadPage. loadPage sends the request, passes the list to the paging callback on
 * success, and publishes status, the raw response, a message and an empty flag as LiveData. retry
 * replays the stored closure on the network executor.
 */
package team.okash.module.invitation.paging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.bridenia.cash.credit.okash.core.util.doNothing
import team.okash.net.Status
import unnamed.AppExecutors
import unnamed.ErrorResult
import unnamed.OKashApi
import unnamed.OkashResponse
import unnamed.Resource
import unnamed.SuccessResource
import unnamed.WithdrawalRecord
import unnamed.WithdrawalRecordList
import unnamed.WithdrawalRecordRequest
import unnamed.observeChanges
import unnamed.postOnMainThread

class WithdrawalRecordPagedDataSource(
    private val appExecutors: AppExecutors,
    private val okashWebService: OKashApi
) : PageKeyedDataSource<Int, WithdrawalRecord>() {

    /**
     * True while a request is pending, so a second loadPage call returns at once without
     * requesting; the result observer clears it.
     */
    private var loading = false
    /**
     * Repeats the last loadInitial or loadAfter with its original params and callback; a
     * successful page sets it back to null.
     */
    private var retryAction: (() -> Unit)? = null

    private val mutableStatus = MutableLiveData<Status>()
    val status: LiveData<Status> = mutableStatus

    private val mutableResponse = MutableLiveData<Resource<OkashResponse<WithdrawalRecordList>>>()
    val response: LiveData<Resource<OkashResponse<WithdrawalRecordList>>> = mutableResponse

    private val mutableErrorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = mutableErrorMessage

    /**
     * Only page 1 results change this flag: true on any failure or an empty list, false when page
     * 1 has records.
     */
    val empty = MutableLiveData<Boolean>()

    private fun invokeRetry() {
        retryAction?.invoke()
    }

    private fun loadPage(page: Int, limit: Int, callback: (List<WithdrawalRecord>) -> Unit) {
        if (loading) return
        loading = true
        mutableStatus.postValue(Status.LOADING)
        // Clears the previous response so observers do not see an old result while this page
        // loads.
        mutableResponse.postValue(null)

        postOnMainThread(400L) {
            val req = WithdrawalRecordRequest(pageSize = limit, page = page)
            okashWebService.getWithdrawalList(req).observeChanges { result ->
                loading = false

                // Transport errors and responses flagged by isFailed are handled alike: status
                // ERROR, the result posted, and empty set only for page 1; the paging callback is
                // not called.
                if (result is ErrorResult) {
                    if (page == 1) empty.postValue(true)
                    mutableStatus.postValue(Status.ERROR)
                    mutableResponse.postValue(result)
                    mutableErrorMessage.postValue("")
                } else if (result is SuccessResource) {
                    if (result.data.isFailed) {
                        if (page == 1) empty.postValue(true)
                        mutableStatus.postValue(Status.ERROR)
                        mutableResponse.postValue(result)
                        mutableErrorMessage.postValue("")
                    } else {
                        if (page == 1) {
                            if (result.data.body!!.list.size > 0) {
                                empty.postValue(false)
                            } else {
                                empty.postValue(true)
                            }
                        }
                        callback(result.data.body!!.list ?: emptyList())
                        mutableStatus.postValue(Status.SUCCESS)
                        mutableResponse.postValue(result)
                        // After a success retry does nothing until the next load stores a new
                        // closure.
                        retryAction = null
                        mutableErrorMessage.postValue(result.data.head?.msg)
                    }
                }
            }
        }
    }

    fun retry() {
        // Runs on the network IO executor, the same one the paged list uses for its loads.
        appExecutors.getNetworkIO().execute { invokeRetry() }
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, WithdrawalRecord>
    ) {
        retryAction = { loadAfter(params, callback) }
        // The key is the page number: key 3 requests page 3 and returns 4 as the next key.
        loadPage(params.key, params.requestedLoadSize) { callback.onResult(it, params.key + 1) }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, WithdrawalRecord>) {
        doNothing()
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, WithdrawalRecord>
    ) {
        retryAction = { loadInitial(params, callback) }
        // With no previous key given, loadBefore is never requested and the list only grows
        // forward.
        loadPage(1, params.requestedLoadSize) { callback.onResult(it, null, 2) }
    }
}
