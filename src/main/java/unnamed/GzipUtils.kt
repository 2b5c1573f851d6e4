/*
 * Turns a string into GZIP-compressed bytes through one call on the companion object.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

class GzipUtils {
    companion object {
        /**
         * Compresses the UTF-8 bytes of [str] with GZIP.
         */
        fun compress(str: String): ByteArray {
            val out = ByteArrayOutputStream()
            val gzip = GZIPOutputStream(out)
            val encoded = str.toByteArray(Charsets.UTF_8)
            gzip.write(encoded)
            // Closing the gzip stream finishes the compressed data; reading out before this would
            // give incomplete bytes.
            gzip.close()
            val output = out.toByteArray()
            out.close()
            return output
        }
    }
}
