/*
 * Signs and encrypts an outgoing JSON request and decrypts the matching response. addSign reads
 * the request body as text and normalizes it. It sets identity headers and an MD5 signature over
 * the body, those identity values and a timestamp. It then encrypts the body with a fresh random
 * key, encrypts that key, and posts both in a JSON object. The key it returns must be passed to
 * decryptBody, which reads the whole response text and replaces the body with its decryption.
 * HEX_DIGITS is shared by the key and signature encoders.
 */
package team.opay.pay.security.intercept

import com.alibaba.fastjson.JSONObject
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Locale
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import team.opay.pay.envconfigapi.ConfigStorage
import team.opay.swarmfoundation.data.ICombinationDataGenerator
import unnamed.HttpCipher
import unnamed.JsonNormalizer
import unnamed.ServiceLocator

object HttpAESUtils {

    private val generator by lazy {
        ServiceLocator.loadService(ICombinationDataGenerator::class.java)
    }

    @Throws(Exception::class)
    fun addSign(builder: Request.Builder, body: RequestBody?, path: String): String {
        //签名
        var raw_data = "{}"
        // A body of unknown length reports -1 and, like an empty body, is signed and encrypted as
        // "{}".
        if (body != null && body.contentLength() > 0) {
            val mediaType: MediaType? = body.contentType()
            // The body's declared charset is used for decoding, falling back to UTF-8 when there
            // is none.
            val charset: Charset =
                mediaType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            val buffer = Buffer()
            body.writeTo(buffer)
            val json = buffer.readString(charset)
            // The signed and encrypted text is the re-serialized parse result, not necessarily the
            // exact bytes the caller wrote.
            val jsonElement = JsonNormalizer.parse(json)
            raw_data = jsonElement.toString()
        }
        val now = System.currentTimeMillis()
        // Each identity header is removed before it is added, so only one copy is sent. If the
        // generator is missing, toString gives the text null, which is the same text the signature
        // string embeds.
        builder.removeHeader("app").addHeader("app", generator?.appId().toString())
        builder.removeHeader("platform").addHeader("platform", generator?.platform().toString())
        builder.removeHeader("version_name")
            .addHeader("version_name", generator?.versionName().toString())
        builder.removeHeader("device_id").addHeader("device_id", generator?.deviceId().toString())
        // The field order is fixed. For example, with raw_data {} and timestamp 1000, the signed
        // text is raw_data={}&app=…&platform=…&version_name=…&device_id=…&timestamp=1000.
        val source: String = "raw_data=${raw_data}&app=${generator?.appId()}&platform=${generator?.platform()}" +
                "&version_name=${generator?.versionName()}&device_id=${generator?.deviceId()}" +
                "&timestamp=${now}"
        val sign: String = getSign(source)
        builder.addHeader("signV2", sign)
        // The header carries the same now value that went into the signed text, so the two must
        // stay in step.
        builder.addHeader("timestamp", now.toString())

        /* 随机密钥 */
        val aesKeyKey = generateKey()

        /* 加密请求数据 */
        val raw_data_sec: String? =
            HttpCipher.encryptData(raw_data, aesKeyKey)?.replace("\n","")?.replace("\\","")

        /* 加密 aes 密钥 */
        val aes_key_sec: String? =
            HttpCipher.encryptAesKey(generator?.appId() ?: "", aesKeyKey)?.replace("\n","")?.replace("\\","")

        // Newlines and backslashes were stripped from both encrypted strings before they are
        // placed here.
        val json = JSONObject()
        json.put("encrypt_data", raw_data_sec)
        json.put("encrypt_aes_key", aes_key_sec)
        val datas =
            json.toString().toRequestBody("application/json".toMediaTypeOrNull())
        ConfigStorage.instance.isDebug2()
        ConfigStorage.instance.isDebug2()
        ConfigStorage.instance.isDebug2()
        ConfigStorage.instance.isDebug2()
        ConfigStorage.instance.isDebug2()
        ConfigStorage.instance.isDebug2()
        ConfigStorage.instance.isDebug2()
        ConfigStorage.instance.isDebug2()
        // post replaces both the method and the body, so every encrypted request goes out as a
        // POST carrying only this JSON.
        builder.post(datas)
        // The plain key is returned so that the caller can decrypt the response with it.
        return aesKeyKey
    }

    @Throws(Exception::class)
    private fun generateKey(): String {
        // Any failure is rethrown as a plain Exception carrying the original message, so addSign
        // fails instead of continuing without a key.
        return try {
            // The return inside run exits generateKey directly with the hex string.
            run {
                // generateSeed(16) yields 16 random bytes, which become a 32-character uppercase
                // hex key.
                val key_bytes =
                    SecureRandom.getInstance("SHA1PRNG").generateSeed(16)
                return key_bytes?.let {
                    val str = StringBuffer(it.size)
                    val N = it.size
                    for (i in 0 until N) {
                        // Masking after the shift keeps negative bytes in range: byte -89 (0xA7)
                        // gives high nibble 0xA and low nibble 7, so A7 is appended.
                        str.append(HEX_DIGITS[it[i].toInt() shr 4 and 0x0f])
                        str.append(HEX_DIGITS[it[i].toInt() and 0x0f])
                    }
                    str.toString()
                } ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw Exception("addSign aes generateKey失败 ${e.message}")
        }
    }

    /**
     * 设置32位小写 md5 加密
     * @param [string]
     * @return [String]
     */
    private fun getSign(string: String): String {
        // MD5 yields 16 bytes, so the signature is always 32 hex characters; toByteArray encodes
        // the text as UTF-8.
        val instance = MessageDigest.getInstance("MD5")
        val digest = instance.digest(string.toByteArray())
        val stringBuilder = StringBuilder(digest.size * 2)
        for (b in digest) {
            stringBuilder.append(HEX_DIGITS[b.toInt() shr 4 and 0xf])
            stringBuilder.append(HEX_DIGITS[b.toInt() and 0xf])
        }
        // HEX_DIGITS is uppercase, so this lowercasing is what makes the signature lowercase hex.
        return stringBuilder.toString().lowercase(Locale.ENGLISH)
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decryptBody(aesKeyKey: String, response: Response): Response {
        var response = response
        val responseBody = response.body
        // An empty key means addSign did not finish, so the response is left as it is.
        if (responseBody != null && aesKeyKey.isNotEmpty()) {
            val source = responseBody.source()
            // Buffers the entire body, then reads from a clone so the original buffer stays
            // unread.
            source?.request(Long.MAX_VALUE)
            val data = source?.buffer?.clone()?.readString(Charsets.UTF_8)
            ConfigStorage.instance.isDebug2()

            // A null decryption result becomes an empty body instead of an error.
            val decryptData = HttpCipher.decryptData(data.orEmpty(),aesKeyKey).orEmpty()

            ConfigStorage.instance.isDebug2()

            val newBody = decryptData.toResponseBody("application/json".toMediaTypeOrNull())
            // The new body is always labelled application/json, whatever the original content type
            // was.
            response = response.newBuilder().body(newBody).build()
        }
        return response
    }

    private val HEX_DIGITS = "0123456789ABCDEF".toCharArray()

}
