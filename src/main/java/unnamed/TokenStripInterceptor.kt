/*
 * OkHttp interceptor that passes each request on with every header named "token" removed; all
 * other headers and the body are left as built.
 */
package unnamed

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

class TokenStripInterceptor(context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder().removeHeader("token").build())
    }

}
