/*
 * Lazily builds the two shared OkHttp clients and creates Retrofit services on top of them.
 * okHttpClient adds HeaderInterceptor, then a logger when logging is on, then
 * EncryptDecryptInterceptor; noEncryptClient adds only HeaderInterceptor plus an optional network
 * logger. createService builds a new Retrofit against Host.HTTP_HOST for each call and uses
 * okHttpClient unless another client is passed.
 */
package team.okash.api

import com.bridenia.cash.credit.okash.common.network.Host

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import unnamed.AppExecutors
import retrofit2.converter.gson.GsonConverterFactory

import unnamed.ApplicationHolder
import unnamed.EncryptDecryptInterceptor
import unnamed.HttpClientFactory
import unnamed.HttpTrackEventListener
import unnamed.isLogEnabled

object RetrofitService {

    /** Callers written against a singleton accessor reach the same object. */
    val instance: RetrofitService get() = this

    /**
     * Application interceptors run in the order added, so headers are set before the logger, and
     * the logger sees each request before EncryptDecryptInterceptor handles it.
     */
    val okHttpClient: OkHttpClient by lazy {
        val httpClient = HttpClientFactory.getClient().newBuilder()
        if (isLogEnabled()) httpClient.eventListenerFactory(HttpTrackEventListener.createFactory())
        httpClient.addInterceptor(HeaderInterceptor(ApplicationHolder.application))
            .let {
                if (isLogEnabled()) it.addInterceptor(HttpClientFactory.createLoggingInterceptor("DecryptedHttp"))
                else it
            }.addInterceptor(EncryptDecryptInterceptor()).build()
    }

    val noEncryptClient: OkHttpClient by lazy {
        HttpClientFactory.getClient().newBuilder().let {
            if (isLogEnabled())
                it.addNetworkInterceptor(HttpClientFactory.createLoggingInterceptor("Logger  OkHttp:"))
            else
                it
        }
            .addInterceptor(HeaderInterceptor(ApplicationHolder.application))
            .build()
    }

    /**
     * A new Retrofit instance is built on every call; callers that need the client without
     * EncryptDecryptInterceptor pass noEncryptClient.
     */
    fun <T> createService(
        serviceClass: Class<T>,
        client: OkHttpClient = okHttpClient
    ): T {
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(Host.HTTP_HOST)
            .client(client)
            // Callbacks on the main thread, which ApiCall's LiveData needs (as Retrofit does on a device).
            .callbackExecutor(AppExecutors.MainThreadExecutor())
            .build()
            .create(serviceClass)
    }
}
