/*
 * Builds trace ids from random UUIDs: the 36-character text minus its four hyphens.
 */
package team.opay.swarmfoundation.device

import java.util.UUID

object AuthUtil {

    /**
     * A fresh id for each call: 32 lowercase hex characters, so each request can be traced alone.
     */
    fun traceId(): String = UUID.randomUUID().toString().replace("-", "")
}
