/*
 * Turns null into an empty string; other text comes back as is or URL-encoded.
 */
package unnamed

import java.net.URLEncoder

object TextUtils2 {
    fun nullToEmpty(text: String?): String = text ?: ""

    /** UTF-8 form encoding of the text; null gives "". */
    fun urlEncode(text: String?): String = if (text == null) "" else URLEncoder.encode(text, "UTF-8")
}
