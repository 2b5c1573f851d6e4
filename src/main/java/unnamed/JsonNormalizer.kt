/*
 * Wraps Gson's JsonParser; text that isn't valid JSON makes parse throw.
 */
package unnamed

import com.google.gson.JsonElement
import com.google.gson.JsonParser

object JsonNormalizer {

    /**
     * Parses the request text; toString() of the result is the compact JSON that is signed and
     * encrypted (no spaces or line breaks, key order kept).
     */
    fun parse(json: String): JsonElement = JsonParser.parseString(json)
}
