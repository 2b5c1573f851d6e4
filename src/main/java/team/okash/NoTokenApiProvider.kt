/*
 * Builds an OKashApi2 service whose HTTP client adds a TokenStripInterceptor on top of the shared
 * client's settings.
 */
package team.okash

import team.okash.api.RetrofitService

import unnamed.ApplicationHolder
import unnamed.OKashApi2
import unnamed.TokenStripInterceptor

object NoTokenApiProvider : () -> OKashApi2 {
    override fun invoke(): OKashApi2 {
        // A new client and service are built on every call rather than cached, so callers should
        // reuse the result.
        val okHttpBuilder = RetrofitService.instance.okHttpClient.newBuilder()
        okHttpBuilder.addInterceptor(TokenStripInterceptor(ApplicationHolder.application))
        val okHttpClient = okHttpBuilder.build()
        val service = RetrofitService.instance.createService(OKashApi2::class.java, okHttpClient)
        return service
    }

}
