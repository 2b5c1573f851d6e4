/*
 * Runs one Retrofit call once it is first observed and publishes the outcome as a Resource.
 * onActive registers the object with CallQueueManager, and enqueue starts the call. Each callback
 * builds a Resource, gives it to the optional result listener, reports completion with finishCall
 * and then posts it. Transport failures become network errors coded by exception type. A
 * successful body goes through responseAdapter and then every registered checker.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.bridenia.cash.credit.okash.common.network.CallQueueManager
import com.bridenia.cash.credit.okash.core.network.ErrorType
import com.bridenia.cash.credit.okash.core.network.NetErrorCode
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A LiveData class which executes the async call and lets the consumer handle the response
 */
class CallLiveData<R, T>(val call: Call<R>, val responseAdapter: Transformer<R, T>) : LiveData<Resource<T>>() {
    val started = AtomicBoolean(false)
    val responseCheckers = ArrayList<ResponseChecker<R, T>>()

    var resultListener: ((response: Resource<T>, call: Call<R>) -> Unit)? = null

    /**
     * Only the first onActive() queues the call; started stays true, so later calls do nothing.
     */
    override fun onActive() {
        super.onActive()
        if (started.compareAndSet(false, true)) {
            CallQueueManager.enqueue(this)
        }
    }

    fun addResponseChecker(responseChecker: ResponseChecker<R, T>) = apply {
        responseCheckers.add(responseChecker)
    }

    fun enqueue() {
        call.enqueue(object : Callback<R> {
            override fun onFailure(call: Call<R>, throwable: Throwable) {
                val t = createErrorResult(throwable)
                resultListener?.invoke(t, call)
                CallQueueManager.finishCall(this@CallLiveData)
                postValue(t)
            }

            override fun onResponse(call: Call<R>, response: Response<R>) {
                val t = parseResponse(response)
                resultListener?.invoke(t, call)
                CallQueueManager.finishCall(this@CallLiveData)
                postValue(t)
            }
        })
    }

    val url get() = call.request().url.toString()

    fun createErrorResult(e: Throwable): Resource<T> {
        // SocketTimeoutException and ConnectException are both IOExceptions, so they must be
        // tested first; a timeout gets TIMEOUT_ERROR, not IO_ERROR, and any non-IO throwable gets
        // DEFAULT_ERROR.
        val code = when (e) {
            is SocketTimeoutException -> NetErrorCode.TIMEOUT_ERROR.code
            is ConnectException -> NetErrorCode.UN_CONNECTED_ERROR.code
            is IOException -> NetErrorCode.IO_ERROR.code
            else -> NetErrorCode.DEFAULT_ERROR.code
        }

        return ErrorResult(null, ErrorInfo(code, e.message, ErrorType.NETWORK_ERROR))
    }

    fun parseResponse(response: Response<R>): Resource<T> {
        return if (response.isSuccessful) {
            // A successful response with no body still fails, as a network error carrying the HTTP
            // code and message.
            response.body()?.let {
                val successResult = responseAdapter(it)
                //run response checkers
                val checkResult = responseCheckers.mapNotNull { checker ->
                    checker(response, successResult)?.run {
                        errors?.forEach {
                            it.errorType = ErrorType.CHECK_ERROR
                        }

                        errors
                    }
                }.flatMap { it }

                // If two checkers report one error each, the result is an ErrorResult holding both
                // errors and still carrying the adapted data.
                if (checkResult.isNotEmpty()) {
                    ErrorResult(successResult, checkResult)
                } else {
                    SuccessResource(successResult)
                }


            } ?: ErrorResult(null, ErrorInfo(response.code(), response.message(), ErrorType.NETWORK_ERROR))

        } else {
            val errorMsg = response.errorBody()?.string()
            // A non-empty error body wins over the HTTP reason phrase; an empty or missing body
            // falls back to response.message().
            val msg = if (errorMsg.isNullOrEmpty()) {
                response.message()
            } else errorMsg

            ErrorResult<T>(null, ErrorInfo(response.code(), msg, ErrorType.NETWORK_ERROR))
        }

    }

    fun withResultListener(resultListener: (response: Resource<T>, call: Call<R>) -> Unit) = apply {
        this.resultListener = resultListener
    }
}
