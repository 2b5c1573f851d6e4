/*
 * Adds client headers to every outgoing OkHttp request. Device, version, user agent, trace and app
 * values come from the loaded ICombinationDataGenerator on each call, while etype is read from
 * ConfigStorage once, when the interceptor is built.
 */
package unnamed

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response
import team.opay.pay.envconfigapi.ConfigStorage
import team.opay.swarmfoundation.data.ICombinationDataGenerator

class HeaderInterceptor : Interceptor {
    var dataGenerator: ICombinationDataGenerator? =
        ServiceLocator.loadService(ICombinationDataGenerator::class.java)
    val eType: String =
        ConfigStorage.instance.getSetting("etype", "release").toString()

    fun buildUserAgent(versionName: String): String {
        if ("".isEmpty()) return "android ${Build.VERSION.RELEASE};${versionName}"
        return ""
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        request = request.newBuilder().apply {
            addHeader("device_id", dataGenerator?.deviceId() ?: "")
            // When dataGenerator is null this header carries the text "null", not an empty value,
            // because toString runs on the null result.
            addHeader("version_code", dataGenerator?.versionCode().toString())
            addHeader("User-Agent", buildUserAgent(dataGenerator?.versionName() ?: ""))
            addHeader("trace_id", dataGenerator?.traceId() ?: "")
            addHeader("app", dataGenerator?.appId() ?: "")
            addHeader("etype", eType)
        }.build()
        return chain.proceed(request)
    }
}
