/*
 * Two distinct sentinels compared by identity; the Suppress lets this file build the
 * library-internal Symbol.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.internal.Symbol

internal object DecisionMarkers {
    @JvmField
    val noDecision: Any = Symbol("NO_DECISION")

    @JvmField
    val retryAtomic: Any = Symbol("RETRY_ATOMIC")
}
