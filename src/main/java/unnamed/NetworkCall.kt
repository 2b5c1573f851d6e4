/*
 * Wraps a Retrofit call whose body type is a ResponseBody so the subscriber gets the HTTP outcome
 * with the body opened as a byte stream, delivered through enqueue's callback.
 */
package unnamed

import java.io.InputStream
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Runs a call whose body is read as a raw stream (a @Streaming download) and hands the HTTP
 * response, with the body as an InputStream, to the subscriber. A failed call is logged and not
 * passed on: there is no stream to save.
 */
class NetworkCall<R : ResponseBody>(private val call: Call<R>) {

    fun subscribe(callback: (Response<InputStream?>) -> Unit) {
        call.enqueue(object : Callback<R> {
            override fun onResponse(call: Call<R>, response: Response<R>) {
                // The stream is taken before the success check; on an error response body() is
                // null, so the stream is null and the error body travels instead.
                val stream: InputStream? = response.body()?.byteStream()
                val result = if (response.isSuccessful) {
                    Response.success(stream, response.raw())
                } else {
                    // Response.error needs a non-null body, so an empty one is made when the
                    // server sent none.
                    Response.error<InputStream?>(response.errorBody() ?: ResponseBody.create(null, ""), response.raw())
                }
                callback(result)
            }

            override fun onFailure(call: Call<R>, t: Throwable) {
                logTagged("NetworkCall", "${call.request().url} failed: ${t.message}")
            }
        })
    }
}
