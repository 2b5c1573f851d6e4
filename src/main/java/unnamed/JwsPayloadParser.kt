/*
 * Extracts and base64url-decodes the middle segment of a three-part token.
 */
package unnamed

import android.util.Base64

/**
 * Reads the payload of a JWS in compact form (header.payload.signature): the middle part,
 * base64url-decoded to its JSON text. The signature is not checked here.
 */
object JwsPayloadParser {
    fun parse(jws: String?): String {
        // A null token becomes an empty list, so the require below throws
        // IllegalArgumentException, as it does for any count of parts other than three.
        val parts = jws?.split(".") ?: emptyList()
        require(parts.size == 3) { "not a JWS in compact form" }
        // The payload uses the URL-safe alphabet without padding; invalid base64 makes decode
        // throw.
        return String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING), Charsets.UTF_8)
    }
}
