/*
 * Holds an optional ErrorType together with an optional message describing an error.
 */
package unnamed

import com.bridenia.cash.credit.okash.core.network.ErrorType

data class ResourceError(
    val type: ErrorType?,
    val message: String?
)
