/*
 * Builds OkHttp clients with 45-second connect, read and write timeouts. getClient lazily creates
 * one shared client and caches it, while createBuilder returns a fresh, unbuilt builder on each
 * call. In debug builds, both paths add the SSL setup from trustAllSsl and a body-level network
 * logging interceptor.
 */
package unnamed

import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object HttpClientFactory {

    /**
     * Holds the cached client; it is volatile so a value written inside the synchronized getClient
     * is visible to threads reading the field.
     */
    @Volatile
    @JvmField
    var client: OkHttpClient? = null

    /**
     * Synchronized so that concurrent first calls build only one client; every later call returns
     * the cached instance.
     */
    @Synchronized
    fun getClient(): OkHttpClient {
        if (client != null) return client!!
        val builder = OkHttpClient.Builder()

        if (ApplicationHolder.debug) {
            trustAllSsl(builder)
            val logging = HttpLoggingInterceptor { message -> //打印网络日志
                if (message.length > 4000) {
                    // Long messages get a tag that includes the message hash, so all chunks of one
                    // message share a tag; take(23) caps the tag length.
                    val tagName = "OkHttp${message.hashCode()}".take(23)
                    // A 9000-character message is logged as chunks of 4000, 4000 and 1000
                    // characters.
                    message.chunked(4000).forEach { part ->
                        Log.println(Log.DEBUG, tagName, part)
                    }
                } else {
                    Log.println(Log.DEBUG, "OkHttp", message)
                }
            }
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)
            builder.addNetworkInterceptor(logging)
        }


        builder.followRedirects(true)
        builder.connectTimeout(45, TimeUnit.SECONDS)
        builder.readTimeout(45, TimeUnit.SECONDS)
        builder.writeTimeout(45, TimeUnit.SECONDS)
        client = builder.build()
        return client!!
    }

    fun trustAllSsl(builder: OkHttpClient.Builder) {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        trustManagerFactory.init(null as KeyStore?)
        // first() throws NoSuchElementException if no X509 trust manager is returned.
        val trustManager = trustManagerFactory.trustManagers
            .filterIsInstance<X509TrustManager>()
            .first()

        val sc = SSLContext.getInstance("SSL")
        try {
            sc.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        } catch (e: KeyManagementException) {
            throw RuntimeException(e)
        }
        builder
            .sslSocketFactory(
                sc.socketFactory,
                trustManager
            )
    }

    /**
     * Unlike getClient, this caches nothing and leaves redirects unset, so callers can customise
     * the builder before building it.
     */
    fun createBuilder(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
        if (ApplicationHolder.debug) {
            trustAllSsl(builder)
            builder.addNetworkInterceptor(createLoggingInterceptor("OkHttp"))
        }
        builder.connectTimeout(45, TimeUnit.SECONDS)
        builder.readTimeout(45, TimeUnit.SECONDS)
        builder.writeTimeout(45, TimeUnit.SECONDS)
        return builder
    }

    fun createLoggingInterceptor(tag:String): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor { message -> //打印网络日志
            if (message.length > 4000) {
                val tagName = (tag + message.hashCode()).take(23)
                message.chunked(4000).forEach { part ->
                    Log.println(Log.DEBUG, tagName, part)
                }
            } else {
                Log.println(Log.DEBUG, tag, message)
            }
        }
        logging.setLevel(HttpLoggingInterceptor.Level.BODY)
        return logging
    }
}
