/*
 * Wraps Retrofit calls in observable call objects, and gives each one a response checker and a
 * result listener. The checker reads the head code of the response body. request and
 * requestDelayed turn any code other than 200 into a CHECK_ERROR result, with request exempting
 * 997, while requestWithNoChecker never does. All three show the server message on 401 and 403.
 * The listener hands every result to trackResult, which logs the URL and code and records a
 * server_code event tagged with a short path prefix.
 */
package com.bridenia.cash.credit.okash.common.network

import com.bridenia.cash.credit.okash.core.network.ErrorType
import okhttp3.HttpUrl
import okhttp3.ResponseBody
import retrofit2.Call
import unnamed.CallLiveData
import unnamed.ErrorInfo
import unnamed.ErrorResult
import unnamed.LiveCallData
import unnamed.MessageNotifier
import unnamed.NetworkCall
import unnamed.Resource
import unnamed.ResponseWrapper
import unnamed.SuccessResource
import unnamed.Transformer
import unnamed.llog
import unnamed.logTagged

object ApiService {

    /** Callers written against a singleton accessor reach the same object. */
    val instance: ApiService get() = this

    fun <R: ResponseBody> wrapCall(call: Call<R>): NetworkCall<R> {
        return NetworkCall(call)
    }

    /**
     * Keeps the first two characters of each path segment, or the whole segment if it has two or
     * fewer, and ends each with an underscore; /user/v1/login gives "us_v1_lo_".
     */
    private fun pathPrefix(url: HttpUrl): String {
        val stringBuilder = StringBuilder()
        val pathList = url.pathSegments
        pathList.forEach {
            if (it.length>2) {
                val key = it.substring(0,2)
                stringBuilder.append(key)
            } else {
                stringBuilder.append(it)
            }
            stringBuilder.append("_")
        }
        return stringBuilder.toString()
    }

    fun <R : ResponseWrapper, T> request(
        call: Call<R>,
        transformer: Transformer<in R, out T>
    ): LiveCallData<R, T> {
        val liveCallData = LiveCallData(call, transformer)
        liveCallData.addResponseChecker { apiResponse, responseWrapper ->
            if (!(apiResponse.body()?.head?.code.toString() == "200")) {
                if (apiResponse.body()?.head?.code.toString() == "997") {
                    // 997 is not reported as a check error
                    null
                } else {
                    if (apiResponse.body()?.head?.code.toString() == "401") {
                        MessageNotifier.show(apiResponse.body()?.head?.msg ?: "")
                    } else if (apiResponse.body()?.head?.code.toString() == "403") {
                        MessageNotifier.show(apiResponse.body()?.head?.msg ?: "")
                    }
                    // The error takes the head code, but its message comes from the body's message
                    // field, not from head.msg.
                    ErrorResult(responseWrapper, ErrorInfo(apiResponse.body()?.head?.code,apiResponse.body()?.message,ErrorType.CHECK_ERROR))
                }
            } else {
                null
            }
        }
        liveCallData.setResultListener { t, c -> trackResult(t, c) }
        return liveCallData
    }


    /**
     * Applies the same check as request but without the 997 exemption, and returns a CallLiveData,
     * the type CallQueueManager queues by URL.
     */
    fun <R : ResponseWrapper, T> requestDelayed(
        call: Call<R>,
        transformer: Transformer<in R, out T>
    ): CallLiveData<R, T> {
        val liveCallData = CallLiveData(call, transformer)
        liveCallData.addResponseChecker { apiResponse, responseWrapper ->
            if (!(apiResponse.body()?.head?.code.toString() == "200")) {
                if (apiResponse.body()?.head?.code.toString() == "401") {
                    MessageNotifier.show(apiResponse.body()?.head?.msg ?: "")
                } else if (apiResponse.body()?.head?.code.toString() == "403") {
                    MessageNotifier.show(apiResponse.body()?.head?.msg ?: "")
                }
                ErrorResult(responseWrapper, ErrorInfo(apiResponse.body()?.head?.code, apiResponse.body()?.message, ErrorType.CHECK_ERROR))
            } else {
                null
            }
        }
        liveCallData.withResultListener { t, c -> trackResult(t, c) }
        return liveCallData
    }


    fun <R : ResponseWrapper, T> requestWithNoChecker(
        call: Call<R>,
        transformer: Transformer<in R, out T>
    ): LiveCallData<R, T> {
        val liveCallData = LiveCallData(call, transformer)
        // This checker returns null for every response, so no response becomes a check error here;
        // it only shows the message.
        liveCallData.addResponseChecker { apiResponse, responseWrapper ->
            if (apiResponse.body()?.head?.code.toString() == "401" || apiResponse.body()?.head?.code.toString() == "403") {
                MessageNotifier.show(apiResponse.body()?.head?.msg ?: "")
            }
            null
        }
        liveCallData.setResultListener { t, c -> trackResult(t, c) }
        return liveCallData
    }

    private fun <R, T> trackResult(t: Resource<T>, c: Call<R>) {
        when (t) {
            is SuccessResource<*> -> {
                (t.data as? ResponseWrapper)?.let {
                    llog("HttpTrackEventListener","${c.request().url} trackResult code is ${it.head?.code}")
                    // A missing head also passes this test and records server_code_null.
                    if (it.head?.code != 200) {
                        logTagged("server_code_${it.head?.code}", Pair("source", pathPrefix(c.request().url)))
                    }
                }
            }
            is ErrorResult<*> -> {
                // This is let, not ?.let, so an empty error list still logs and still records
                // server_code_null.
                t.errors.firstOrNull().let {
                    llog("HttpTrackEventListener","${c.request().url}  trackResult code is ${it?.code} and msg is:  \n ${it?.msg}")
                    logTagged("server_code_${it?.code}", Pair("source", pathPrefix(c.request().url)))
                }
            }
        }
    }



}
