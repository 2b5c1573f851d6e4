/*
 * Encrypts and decrypts request and response text for the transport layer. Every call builds its
 * own Cipher, so threads share no cipher state. Encryption errors reach the caller, while
 * decryption errors come back as null.
 */
package unnamed

import android.util.Base64
import com.bridenia.cash.credit.okash.common.util.encrypt.CommonConstant
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Transport encryption of EncryptDecryptInterceptor: AES-256/CBC/PKCS5Padding with the key
 * CommonConstant.getAes() and, as IV, the first 16 bytes of CommonConstant.getAesSecret(); the
 * cipher text travels as Base64 without line breaks.
 */
object CryptoUtil {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    /**
     * Cipher objects are not thread-safe, and a fresh one per call avoids sharing them.
     */
    private fun cipher(mode: Int): Cipher = Cipher.getInstance(TRANSFORMATION).apply {
        init(
            mode,
            SecretKeySpec(CommonConstant.getAes(), "AES"),
            IvParameterSpec(CommonConstant.getAesSecret().copyOf(16))
        )
    }

    /**
     * Nothing is caught here, so a cipher failure propagates to the caller.
     */
    fun encrypt(plain: String): String {
        val bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /** Null when the text is not Base64 or does not decrypt with the key. */
    fun decrypt(encoded: String): String? {
        // Bad Base64 throws IllegalArgumentException and a wrong key or corrupt text fails the
        // padding check. Both are caught below.
        return try {
            val bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encoded, Base64.NO_WRAP))
            String(bytes, Charsets.UTF_8)
        } catch (e: Exception) {
            logTagged("CryptoUtil", "decrypt failed: ${e.message}")
            null
        }
    }
}
