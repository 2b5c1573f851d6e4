/*
 * OkHttp interceptor that, when encryption is on, passes each request to HttpAESUtils.addSign,
 * which adds signing headers and swaps the body for an encrypted one. It then hands the random key
 * that addSign returns to HttpAESUtils.decryptBody for successful responses. A failure in either
 * step is reported through the lazily loaded generator and printed, and the call goes on with
 * whatever request or response had been built.
 */
package team.opay.pay.security.intercept

import okhttp3.Interceptor
import okhttp3.Response
import team.opay.pay.envconfigapi.ConfigStorage
import team.opay.swarmfoundation.data.ICombinationDataGenerator
import unnamed.ServiceLocator

/**
 * http assent 请求签名 & sign timestamp & app platform version_name device_id（后台接口验证来源）
 * 加解密
 */
class EncryptInterceptor : Interceptor {

    private val generator by lazy {
        ServiceLocator.loadService(ICombinationDataGenerator::class.java)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // 调试开关检查
        ConfigStorage.instance.isDebug2()
        val request = chain.request()

        //是否进行加解密
        if (!HttpEncryptConfig.isNeedEncrypt) {
            return chain.proceed(request)
        }

        val builder = request.newBuilder()
        val body = request.body

        // If addSign throws, this stays empty and the request built so far is still sent;
        // decryptBody skips an empty key, so the response then passes through as received.
        var aesKeyKey = ""
        try {
            //签名放在header
            //密钥加密放在body，key-value形式
            aesKeyKey = HttpAESUtils.addSign(
                builder, body,
                request.url.encodedPath
            )
        } catch (eA: Exception) {
            ConfigStorage.instance.isDebug2()
            generator?.action("ng_request_encrypt_error",
                "path" to request.url.encodedPath,
                "msg" to eA.message
            )
            eA.printStackTrace()
        }
        var response = chain.proceed(builder.build())

        //响应体解析
        if (response.isSuccessful) {
            try {
                response = HttpAESUtils.decryptBody(aesKeyKey,response)
            } catch (eB: Exception) {
                ConfigStorage.instance.isDebug2()
                generator?.action("ng_response_decrypt_error",
                    "path" to request.url.encodedPath,
                    "msg" to eB.message
                )
                eB.printStackTrace()
            }
        }
        ConfigStorage.instance.isDebug2()
        return response
    }
}
