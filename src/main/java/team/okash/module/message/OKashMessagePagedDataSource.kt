/*
 * Pages a message list from the web service into the Paging library, numbering pages from 1. Each
 * load callback first stores itself as the retry action, then calls load, which sends the request
 * through postOnMainThread and reports the outcome via the status, result and cursor LiveData.
 * Items reach the Paging callback only when the response is neither an error nor flagged failed;
 * otherwise the callback is never called, so scheduleRetry can replay the stored load.
 */
package team.okash.module.message

import androidx.lifecycle.LiveData
import team.okash.net.Status
import unnamed.AppExecutors
import unnamed.ErrorResult
import unnamed.Message2
import unnamed.MessageResponse
import unnamed.OKashApi
import unnamed.OKashMessageReq
import unnamed.OkashResponse
import unnamed.Resource
import unnamed.SuccessResource
import unnamed.observeChanges
import unnamed.postOnMainThread
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

class OKashMessagePagedDataSource(
    private val appExecutors: AppExecutors,
    private val okashWebService: OKashApi
) : PageKeyedDataSource<Int, Message2>() {

    // Repeats the last failed load; cleared once a load succeeds
    private var retryAction: (() -> Unit)? = null

    private val mutableStatus: MutableLiveData<Status> = MutableLiveData()
    val status: LiveData<Status> = mutableStatus

    private val mutableResult: MutableLiveData<Resource<OkashResponse<MessageResponse>>> = MutableLiveData()
    val result: LiveData<Resource<OkashResponse<MessageResponse>>> = mutableResult

    private val mutableCursor: MutableLiveData<String> = MutableLiveData()
    val cursor: LiveData<String> = mutableCursor

    /**
     * While a request is pending, a further load call returns at once without invoking its
     * callback; the flag resets only when the observer receives a response.
     */
    private var loading: Boolean = false

    fun load(page: Int, limit: Int, callback: (List<Message2>) -> Unit) {
        if (loading) return
        loading = true
        mutableStatus.postValue(Status.LOADING)
        // Clears the previous result so observers do not keep showing an old error while the new
        // request runs.
        mutableResult.postValue(null)

        postOnMainThread(1000L) {
            okashWebService.getMessageList(
                OKashMessageReq(
                    page,
                    limit
                )
            ).observeChanges { resource ->
                loading = false
                when {
                    resource is ErrorResult -> {
                        mutableStatus.postValue(Status.ERROR)
                        mutableResult.postValue(resource)
                        // Failures post an empty cursor, while success posts the response head's
                        // msg, which may be null.
                        mutableCursor.postValue("")
                    }
                    resource is SuccessResource -> when {
                        resource.data.isFailed -> {
                            mutableStatus.postValue(Status.ERROR)
                            mutableResult.postValue(resource)
                            mutableCursor.postValue("")
                        }
                        else -> {
                            // A non-failed success with a null body throws here; null items become
                            // an empty page.
                            callback.invoke(resource.data.body!!.items ?: listOf())
                            mutableStatus.postValue(Status.SUCCESS)
                            mutableResult.postValue(resource)
                            retryAction = null
                            mutableCursor.postValue(resource.data.head?.msg)
                        }
                    }
                }
            }
        }
    }

    fun scheduleRetry() {
        // Runs on the network IO executor; after a success the action is null and nothing happens.
        appExecutors.getNetworkIO().execute { retryAction?.invoke() }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Message2>) {
        retryAction = { loadAfter(params, callback) }
        val pageKey = params.key
        load(pageKey, params.requestedLoadSize) {
            // With key 3, page 3 is requested and 4 is reported as the next key.
            callback.onResult(it, pageKey + 1)
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Message2>
    ) {
        retryAction = { loadInitial(params, callback) }
        // First page: no previous key, next page is 2
        load(1, params.requestedLoadSize) { callback.onResult(it, null, 2) }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Message2>) {
    }


}
