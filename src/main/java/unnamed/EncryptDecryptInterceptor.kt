/*
 * Wraps OkHttp calls so that POST bodies go out as signed, encrypted JSON and successful responses
 * come back with their encrypted body field decrypted. For a POST, intercept reads the body as a
 * JSON object, adds an md5 sign computed from genSignData, encrypts the whole object with
 * CryptoUtil and sends it as a data field. Multipart and non-POST requests pass through unchanged.
 * Most failures fall back to the unmodified request or response. An OutOfMemoryError notifies the
 * IConfigListener services and fails the call with IOException.
 */
package unnamed

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.bridenia.cash.credit.okash.common.config.IConfigListener
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * post request，encrypt -> decrypt
 * non-post request, no encrypt
 */
class EncryptDecryptInterceptor : Interceptor {
    companion object {
        const val LOG_TAG = "EncryptDecrypt"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var charset = Charset.forName("UTF-8")

        val method = request.method.toLowerCase().trim()
        if (isDebug()) {
            val url =
                ("${request.url.scheme}://${request.url.host}:${request.url.port}${request.url.encodedPath}").trim()
            logD(LOG_TAG, "url = $url")
        }
        logD(LOG_TAG, "method = $method")

        if (method == "post") {
            val requestBody = request.body
            logD(LOG_TAG, "requestBody = $requestBody")
            val contentType = requestBody?.let {
                it.contentType().apply {
                    logD(LOG_TAG, "contentType = $this")
                    if (this != null) {
                        // get charset
                        charset = this.charset(charset)
                        // Multipart uploads proceed as they are, with no signing or encryption.
                        if (this.type.toLowerCase() == "multipart") {
                            return chain.proceed(request)
                        }
                    }
                }
            }

            // A null body or a read failure gives an empty string, which becomes an empty JSON
            // object. Even a bodyless POST is therefore sent encrypted, carrying only a sign
            // field.
            val bodyCharSequence = try {
                requestBody?.let {
                    //read requestData
                    val buffer = Buffer()
                    it.writeTo(buffer)
                    return@let buffer.readString(charset).trim()
                } ?: ""
            } catch (e: Exception) {
                e.log()
                CrashReporter.getInstance().recordException(e)
                ""
            }

            try {
                //encrypt requestBody and sign
                logD(LOG_TAG, "requestData $bodyCharSequence")
                val requestData = if (bodyCharSequence.isEmpty()) {
                    JsonObject()
                } else {
                    // asJsonObject throws for an array or a primitive body, and the catch below
                    // then sends the original request unchanged.
                    JsonParser().parse(bodyCharSequence.toString()).asJsonObject
                }
                logD(LOG_TAG, "request json：$requestData")

                val signSrc = genSignData(requestData)
                logD(LOG_TAG, "request signSrc：$signSrc")
                val signMd5 = md5(signSrc)
                logD(LOG_TAG, "request signMd5：$signMd5")
                // sign is added after the signature is computed, so it is left out of signSrc but
                // encrypted with the other fields. For example, {"a":1} becomes
                // {"a":1,"sign":"<md5>"} before encryption.
                requestData.addProperty("sign", signMd5)
                logD(LOG_TAG, "request：${requestData.toString()}")

                val requestDataStr = requestData.toString()
                val data = CryptoUtil.encrypt(requestDataStr)

                logD(LOG_TAG, "encrypted：$data")

                val newBody = RequestBody.create(
                    contentType, JsonObject().also {
                        it.addProperty("data", data)
                    }.let {
                        it.toString()
                    })
                request = request.newBuilder().post(newBody).build()
            } catch (e: Exception) {
                e.log()
                CrashReporter.getInstance().recordException(e)
            } catch (e: OutOfMemoryError) {
                e.log()
                CrashReporter.getInstance().recordException(e)
                JsonObject().also {
                    ServiceLocator.loadServices(IConfigListener::class.java).forEach { listener ->
                        listener.oomError(e)
                    }
                }
                // Throwing IOException fails this call through OkHttp's normal error path.
                throw IOException("oom error")
            }

        }
        val response = chain.proceed(request)
        return if (response.isSuccessful) {
            try {
                val responseBody = response.body
                val source = responseBody?.source()
                source?.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
                val buffer = source?.buffer
                charset = Charset.forName("UTF-8")
                val contentType = responseBody?.contentType()
                if (contentType != null) {
                    charset = contentType.charset(charset)
                }
                // Reading a clone leaves the buffered bytes in place, so the original response can
                // still be returned intact on any fallback path.
                val responseData = buffer?.clone()?.readString(charset) ?: ""
                //decrypt response data
                val jsonObject =
                    if (responseData.isEmpty()) JSONObject() else (JSONObject(responseData))
                // Only a JSON object under body is decrypted, so {"code":0,"body":{"data":"X"}}
                // becomes {"code":0,"body":<decrypted X>}. A missing or non-object body returns
                // the original response.
                jsonObject.optJSONObject("body")?.let {
                    val dataStr = it.optString("data")
                    if (dataStr.isNullOrEmpty()) {
                        if (isDebug()) {
                            // In debug builds this throw is caught by the Exception handler below,
                            // so it is logged and reported while the original response is still
                            // returned.
                            throw IllegalStateException("no encrypted data found")
                        }
                    } else {
                        logD(LOG_TAG, "dataStr = $dataStr")
                        // decrypt data string
                        val decryptedData = CryptoUtil.decrypt(dataStr)
                        val nextValue = JSONTokener(decryptedData).nextValue()
                        // The decrypted text may be an array or an object, and its first token
                        // decides which type replaces body.
                        if (nextValue is JSONArray) {
                            jsonObject.put("body", JSONArray(decryptedData ?: ""))
                        } else {
                            jsonObject.put("body", JSONObject(decryptedData ?: ""))
                        }
                        logD(LOG_TAG, "response：$jsonObject")

                        //build a new response
                        val newResponse = response.newBuilder()
                            .body(
                                ResponseBody.create(contentType,
                                    jsonObject.toString()
                                )
                            )
                            .build()

                        return@let newResponse
                    }
                    response
                } ?: response
            } catch (e: Exception) {
                e.log()
                CrashReporter.getInstance().recordException(e)
                response
            } catch (e: OutOfMemoryError) {
                e.log()
                CrashReporter.getInstance().recordException(e)
                ServiceLocator.loadServices(IConfigListener::class.java).forEach { listener ->
                    listener.oomError(e)
                }
                throw IOException("oom error")
            }
        } else {
            response
        }
    }

}
