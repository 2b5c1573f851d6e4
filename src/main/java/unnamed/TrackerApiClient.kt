/*
 * Sends tracker events as JSON to an analytics host through a Retrofit client that is built once
 * and cached. getApi reads the host from ConfigStorage and the HTTP client from HttpClientProvider
 * on the first call, then returns the same instance. uploadEvent wraps a JSON string in a request
 * body and runs the POST synchronously.
 */
package unnamed

import android.content.Context
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import team.opay.pay.envconfigapi.ConfigStorage

object TrackerApiClient {

    /**
     * Read once, when the object is first used; the cast assumes the stored setting is a String.
     */
    private val baseUrl = ConfigStorage.instance.getSetting("analyticsHost", "") as String
    /**
     * Once this is set, later calls ignore the context they pass.
     */
    private var apiInstance: TrackerApi? = null

    fun getApi(context: Context): TrackerApi {
        if (apiInstance != null) {
            return apiInstance!!
        }
        val api = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(HttpClientProvider.getClient(context))
                .build()
                .create(TrackerApi::class.java)
        apiInstance = api
        return api
    }

    /**
     * execute blocks the calling thread; network failures throw IOException, while HTTP error
     * codes are returned inside the Response.
     */
    @Throws(IOException::class)
    fun uploadEvent(context: Context, jsonString: String): Response<TrackerEventResponse> {
        val body = jsonString.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
        return getApi(context).trackerEventUpload(body).execute()
    }

    interface TrackerApi {
        /**
         * The leading slash resolves against the host root, so any path in baseUrl is dropped.
         */
        @POST("/tracker/event/v2")
        fun trackerEventUpload(@Body body: RequestBody?): Call<TrackerEventResponse>

    }
}
