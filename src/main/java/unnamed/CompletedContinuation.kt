@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CancelHandler
import kotlinx.coroutines.CancellableContinuationImpl

/**
 * Result of a completed continuation, with an optional [cancelHandler], [onCancellation]
 * and [idempotentResume] marker.
 *
 * This is an immutable class, so that a simple copy can be made to update any of its fields.
 */
@Suppress("PropertyName")
internal data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: CancelHandler? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {
    /**
     * A non-null cancelCause is the only sign of cancellation; the result itself is never
     * inspected.
     */
    val isCancelled: Boolean get() = cancelCause != null

    // Passes the cause to each handler that is set.
    fun invokeHandlers(cont: CancellableContinuationImpl<*>, cause: Throwable) {
        // The cancel handler runs before onCancellation; a null handler is skipped.
        cancelHandler?.let { handler -> cont.callCancelHandler(handler, cause) }
        onCancellation?.let { handler -> cont.callOnCancellation(handler, cause) }
    }
}
