/*
 * The text overload converts to UTF-8 bytes and reuses the byte overload, so both encode without
 * line breaks.
 */
package unnamed

import android.util.Base64

object Base64Utils {
    /** Base64 of the bytes, without line breaks. */
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    /** Base64 of the UTF-8 text; null gives "". */
    fun encode(text: String?): String = if (text == null) "" else encode(text.toByteArray(Charsets.UTF_8))
}
