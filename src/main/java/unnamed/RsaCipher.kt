/*
 * Encrypts strings with RSA using PKCS#1 v1.5 padding and returns the result as Base64 text.
 * parsePublicKey turns a Base64 public key into the PublicKey that encrypt takes. Building an
 * instance also initializes a 2048-bit RSA key pair generator.
 */
package unnamed

import android.util.Base64
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import team.opay.pay.envconfigapi.ConfigStorage

class RsaCipher(pubk: String = "", prik: String = "") {
    private var publicKey: String=pubk
    private var privateKey: String=prik
    private val algorithm = "RSA"


    init {
        generateKeyPair(2048)
    }

    fun generateKeyPair(keySize: Int) {
        val keyPairGenerator = KeyPairGenerator.getInstance(algorithm)
        keyPairGenerator.initialize(keySize)
        if (ConfigStorage.instance.isDebug2()) {
        }
    }

    /**
     * PKCS#1 v1.5 padding caps the input size: a 2048-bit key takes at most 256 - 11 = 245 UTF-8
     * bytes, and longer data makes doFinal throw. Base64.DEFAULT wraps the output into lines, so
     * the result contains newlines.
     */
    fun encrypt(data: String, key: Key): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val encryptedBytes = cipher.doFinal(data.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT)
    }
    fun parsePublicKey(publicKey: String): PublicKey {
        // Expects Base64 of a DER X.509 public key. Malformed Base64 throws
        // IllegalArgumentException, and an invalid key spec throws InvalidKeySpecException.
        val publicKeyBytes = Base64.decode(publicKey.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        val keySpec = X509EncodedKeySpec(publicKeyBytes)
        val keyFactory = KeyFactory.getInstance(algorithm)
        return keyFactory.generatePublic(keySpec)
    }
}
