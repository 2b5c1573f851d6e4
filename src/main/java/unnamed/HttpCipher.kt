package unnamed

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import team.opay.pay.envconfigapi.ConfigStorage

/**
 * Tracker transport cipher (HttpAESUtils): the body is AES/ECB/PKCS5Padding under a per-request
 * key of 32 hex characters (hex-decoded to 16 bytes, AES-128); that key travels RSA-encrypted.
 * All output is standard Base64 without line breaks.
 */
object HttpCipher {

    /**
     * Setting that holds the tracker's RSA public key (X.509 SubjectPublicKeyInfo, Base64).
     */
    const val PUBLIC_KEY_SETTING = "trackerPublicKey"

    fun encryptData(data: String, hexKey: String): String? {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(hexToBytes(hexKey), "AES"))
        return Base64.encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    fun decryptData(data: String, hexKey: String): String? {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(hexToBytes(hexKey), "AES"))
        return String(cipher.doFinal(Base64.decode(data.trim(), Base64.DEFAULT)), Charsets.UTF_8)
    }

    /**
     * RSA/ECB/PKCS1Padding of the hex key text. The public key comes from the settings (the
     * "<setting>_<appId>" entry first, then the plain one); without one this throws, and
     * EncryptInterceptor sends the request unencrypted.
     */
    fun encryptAesKey(appId: String, hexKey: String): String? {
        val settings = ConfigStorage.instance
        val publicKey = (settings.getSetting("${PUBLIC_KEY_SETTING}_$appId", "") as String)
            .ifEmpty { settings.getSetting(PUBLIC_KEY_SETTING, "") as String }
        check(publicKey.isNotEmpty()) { "no tracker public key set" }
        val rsa = RsaCipher()
        return rsa.encrypt(hexKey, rsa.parsePublicKey(publicKey)).replace("\n", "")
    }

    private fun hexToBytes(hex: String): ByteArray =
        ByteArray(hex.length / 2) { hex.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
}
