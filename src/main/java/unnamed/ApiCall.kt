/*
 * Wraps a Retrofit call as LiveData that sends the request once, the first time an observer
 * becomes active, and publishes the outcome as a Resource. A transport failure goes through
 * convertError. An HTTP reply goes through convertResponse, where a successful body is mapped by
 * responseAdapter and then checked by every registered checker. Checkers and the result listener
 * are read only when the reply arrives, so they must be added before then. The listener sees each
 * result just before observers do.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.bridenia.cash.credit.okash.core.network.ErrorType
import com.bridenia.cash.credit.okash.core.network.NetErrorCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Description: 该类包装 Retrofit 的 Call 对象，在 onActive 时发起请求。
 */
class ApiCall<R, T>(
    private val call: Call<R>,
    private val responseAdapter: (R) -> T
) : LiveData<Resource<T>>() {

    /**
     * Set on the first activation, so an observer leaving and coming back never enqueues the call
     * again.
     */
    private val started = AtomicBoolean(false)
    private val responseCheckers = mutableListOf<((Response<R>, T) -> ErrorResult<T>?)>()
    private var resultListener: ((Resource<T>, Call<R>) -> Unit)? = null


    override fun onActive() {
        super.onActive()
        if (started.compareAndSet(false, true)) {
            call.enqueue(object : Callback<R> {
                override fun onFailure(call: Call<R>, throwable: Throwable) {
                    val result = convertError(throwable)
                    resultListener?.invoke(result, call)
                    value = (result)
                }

                override fun onResponse(call: Call<R>, response: Response<R>) {
                    val result = convertResponse(response)
                    resultListener?.invoke(result, call)
                    value = (result)
                }
            })
        }
    }

    /**
     * Returns this so setup can be chained. A checker returns null to pass, or an ErrorResult
     * whose errors are collected.
     */
    fun addResponseChecker(responseChecker: (Response<R>, T) -> ErrorResult<T>?) = this.also {
        responseCheckers.add(responseChecker)
    }


    private fun convertError(e: Throwable): Resource<T> {
        // Order matters: SocketTimeoutException and ConnectException are both IOException
        // subclasses, so they must be matched before the general IOException case.
        val errorCode = when (e) {
            is SocketTimeoutException -> NetErrorCode.TIMEOUT_ERROR.code
            is ConnectException -> NetErrorCode.UN_CONNECTED_ERROR.code
            is IOException -> NetErrorCode.IO_ERROR.code
            else -> NetErrorCode.DEFAULT_ERROR.code
        }
        return ErrorResult(
            errorInfo = ErrorInfo(
                errorCode,
                e.message,
                ErrorType.NETWORK_ERROR
            )
        )
    }

    private fun convertResponse(response: Response<R>): Resource<T> {

        if (response.isSuccessful) {
            val body: R? = response.body()
            // A success code with no body, such as 204, skips the adapter and checkers and becomes
            // a NETWORK_ERROR with the HTTP code and message.
            return body?.let {
                val result = responseAdapter.invoke(body)
                val errors = mutableListOf<List<ErrorInfo>>()

                // Every checker runs even after one fails, and each of its errors is retyped as
                // CHECK_ERROR. For example, two errors from the first checker, none from the
                // second and one from the third give an ErrorResult with three errors in that
                // order.
                responseCheckers.forEach { checker ->
                    checker.invoke(response, result)?.errors?.also { errorList ->
                        errorList.forEach { errorInfo ->
                            errorInfo.errorType = ErrorType.CHECK_ERROR
                        }
                        errors.add(errorList)
                    }
                }

                //合并错误
                val listErr = mutableListOf<ErrorInfo>()
                errors.forEach {
                    listErr.addAll(it)
                }

                if (listErr.isNotEmpty()) {
                    // Even on a failed check, the adapted result is kept alongside the errors.
                    ErrorResult(result, listErr)
                } else {
                    SuccessResource(result)
                }

            } ?: ErrorResult<T>(
                errorInfo = ErrorInfo(
                    response.code(),
                    response.message(),
                    ErrorType.NETWORK_ERROR
                )
            )
        } else {
            // The error body stream can be read only once. If it is empty, the HTTP status message
            // is used instead.
            val errorBody = response.errorBody()?.string()
            val errorMsg = if (errorBody.isNullOrEmpty()) {
                response.message()
            } else {
                errorBody
            }
            return ErrorResult<T>(
                errorInfo = ErrorInfo(
                    response.code(),
                    errorMsg,
                    ErrorType.NETWORK_ERROR
                )
            )

        }
    }

    /**
     * Holds a single listener, so a later call replaces an earlier one.
     */
    fun setResultListener(resultListener: (Resource<T>, Call<R>) -> Unit): ApiCall<R, T> {
        this.resultListener = resultListener
        return this
    }

}
