/*
 * Loads bonus records page by page from the web service for the Paging library, keyed by page
 * number starting at 1, and publishes load status, the last result, a message and an empty flag as
 * LiveData. loadInitial and loadAfter first store a retry closure and then call loadPage. loadPage
 * posts LOADING, waits on the main thread, sends the request, and routes the outcome into the
 * LiveData and the paging callback. A successful load clears the retry closure, and retry runs the
 * stored closure on the network executor.
 */
package team.okash.module.invitation.paging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.bridenia.cash.credit.okash.core.util.doNothing
import team.okash.net.Status
import unnamed.ApiResponse
import unnamed.AppExecutors
import unnamed.BonusItem
import unnamed.BonusRecordPage
import unnamed.BonusRecordRequest
import unnamed.ErrorResult
import unnamed.Resource
import unnamed.SuccessResource
import unnamed.OKashApi
import unnamed.observeChanges
import unnamed.postOnMainThread

class BonusRecordPagedDataSource(
    private val appExecutors: AppExecutors,
    private val okashWebService: OKashApi
) : PageKeyedDataSource<Int, BonusItem>() {
    /**
     * While a request is in flight, loadPage returns at once without calling its callback, so any
     * load asked for during that time is dropped.
     */
    private var loading = false
    /**
     * Replaced by each loadInitial or loadAfter and cleared only on success, so after an error
     * retry repeats the same failed page.
     */
    private var retryAction: (() -> Unit)? = null

    private val mutableStatus = MutableLiveData<Status>()
    val status: LiveData<Status> = mutableStatus
    private val mutableResult = MutableLiveData<Resource<ApiResponse<BonusRecordPage>>>()
    val result: LiveData<Resource<ApiResponse<BonusRecordPage>>> = mutableResult
    private val mutableMessage = MutableLiveData<String>()
    val message: LiveData<String> = mutableMessage
    private val mutableEmpty = MutableLiveData<Boolean>()
    val empty = mutableEmpty

    internal fun retry() {
        appExecutors.getNetworkIO().execute(::runRetry)
    }

    private fun runRetry() {
        retryAction?.invoke()
    }

    fun loadPage(page: Int, limit: Int, callback: (List<BonusItem>) -> Unit) {
        if (loading) return
        loading = true
        mutableStatus.postValue(Status.LOADING)
        // Clears the previous result so observers do not read a stale outcome while the new page
        // loads.
        mutableResult.postValue(null)
        // The request is sent after a 400 ms delay.
        postOnMainThread(400L) {
            okashWebService.getBonusList(BonusRecordRequest(size = limit, page = page)).observeChanges {
                // Reset before the outcome is handled, so the next page can load whether this one
                // succeeded or failed.
                loading = false
                when (it) {
                    is ErrorResult -> {
                        // Only the first page decides emptiness, and a failed later page leaves
                        // the flag unchanged.
                        if (page == 1) {
                            mutableEmpty.postValue(true)
                        }
                        mutableStatus.postValue(Status.ERROR)
                        mutableResult.postValue(it)
                        mutableMessage.postValue("")
                    }
                    is SuccessResource -> {
                        // A response can come back as SuccessResource with its failure flag set.
                        // It is then handled like ErrorResult and the paging callback is not
                        // called.
                        if (it.data.isFailed) {
                            if (page == 1) {
                                mutableEmpty.postValue(true)
                            }
                            mutableStatus.postValue(Status.ERROR)
                            mutableResult.postValue(it)
                            mutableMessage.postValue("")
                        } else {
                            if (page == 1) {
                                // Example: a first page with 0 items sets empty to true, and one
                                // with 3 items sets it to false.
                                if ((it.data.body!!.list.size) > 0) {
                                    mutableEmpty.postValue(false)
                                } else {
                                    mutableEmpty.postValue(true)
                                }
                            }
                            callback(it.data.body!!.list ?: emptyList())
                            mutableStatus.postValue(Status.SUCCESS)
                            mutableResult.postValue(it)
                            retryAction = null
                            mutableMessage.postValue(it.data.head?.msg)
                        }
                    }
                }
            }
        }
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, BonusItem>) {
        retryAction = { loadInitial(params, callback) }
        loadPage(1, params.requestedLoadSize) {
            // No previous key is passed, and the next key is 2, so the next loadAfter asks for
            // page 2.
            callback.onResult(it, null, 2)
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, BonusItem>) {
        retryAction = { loadAfter(params, callback) }
        loadPage(params.key, params.requestedLoadSize) {
            // Each later page advances the key by one, so loading key 2 sets the next key to 3.
            callback.onResult(it, params.key + 1)
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, BonusItem>) {
        // Loading backward is not done, since loadInitial reports no previous key.
        doNothing()
    }
}
