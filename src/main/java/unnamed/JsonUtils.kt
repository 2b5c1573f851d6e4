/*
 * Gson serialisation with HTML escaping turned off.
 */
package unnamed

import com.google.gson.GsonBuilder

object JsonUtils {
    /**
     * Built once, on first use, and then shared.
     */
    private val gson by lazy { GsonBuilder().disableHtmlEscaping().create() }

    /** JSON text of the object, with characters such as < > = & left as they are. */
    fun convertToStringWithoutEncoding(any: Any?): String = gson.toJson(any)
}
