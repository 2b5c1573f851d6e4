/*
 * Builds OkHttp clients with header and encryption interceptors and 45-second connect, read and
 * write timeouts, and caches one shared client.
 */
package unnamed

import android.content.Context
import okhttp3.OkHttpClient
import team.opay.pay.security.intercept.EncryptInterceptor
import java.util.concurrent.TimeUnit

object HttpClientProvider {
    @Volatile
    private var sharedClient: OkHttpClient? = null

    /**
     * Returns a fresh builder on each call, so callers can add settings without changing the
     * shared client.
     */
    fun createClientBuilder(context: Context): OkHttpClient.Builder {
        return OkHttpClient.Builder().apply {
            addInterceptor(HeaderInterceptor())
            addInterceptor(EncryptInterceptor())
            connectTimeout(45, TimeUnit.SECONDS)
            readTimeout(45, TimeUnit.SECONDS)
            writeTimeout(45, TimeUnit.SECONDS)
        }
    }

    /**
     * The lock plus the volatile field mean the first caller builds the client and later callers
     * get that same instance.
     */
    @Synchronized
    fun getClient(context: Context): OkHttpClient {
        sharedClient?.let { return it }
        return createClientBuilder(context).build().also {
            sharedClient = it
        }
    }
}
