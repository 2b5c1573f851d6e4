/*
 * Turns picture bytes or files into Base64 text for upload: encrypt runs the bytes through AES in
 * CBC mode first, and encode sends a file's raw bytes. Neither throws; both log the exception and
 * return an empty string, so callers must treat that as no picture.
 */
package unnamed

import android.util.Base64
import com.bridenia.cash.credit.okash.common.util.encrypt.CommonConstant
import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Encodes picture bytes for the image upload requests. */
object AesUtils {

    /** [data] AES/CBC/PKCS5Padding-encrypted with the app's key (as the API body cipher), Base64; "" for no data. */
    @JvmStatic
    fun encrypt(data: ByteArray?): String {
        if (data == null || data.isEmpty()) {
            return ""
        }
        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // copyOf(16) cuts the configured secret to 16 bytes or pads it with zero bytes, giving
            // the 16-byte IV that AES in CBC mode requires; a key of an unsupported length makes
            // init throw, which ends in the catch.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(CommonConstant.getAes(), "AES"),
                IvParameterSpec(CommonConstant.getAesSecret().copyOf(16)))
            Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP)
        } catch (e: Exception) {
            logTagged("AesUtils", e)
            ""
        }
    }

    /** The bytes of [file] in Base64; "" when there is no readable file. */
    @JvmStatic
    fun encode(file: File?): String {
        if (file == null || !file.exists()) {
            return ""
        }
        return try {
            // readBytes loads the whole file into memory; a directory or unreadable file throws
            // here and gives the empty result.
            Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        } catch (e: Exception) {
            logTagged("AesUtils", e)
            ""
        }
    }
}
