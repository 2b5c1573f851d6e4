/*
 * Channel that reports its buffer as always empty and never full. An offer first tries to hand the
 * element to a waiting receiver, then queues it, and loops until one of these succeeds. It returns
 * only success or a Closed token, so an offer never fails for lack of room.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package unnamed

import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.channels.Closed
import kotlinx.coroutines.channels.OFFER_FAILED
import kotlinx.coroutines.channels.OFFER_SUCCESS

internal open class UnbufferedChannel<E>(
    onUndeliveredElement: ((E) -> Unit)?
) : AbstractChannel<E>(onUndeliveredElement) {
    final override val isBufferAlwaysEmpty: Boolean get() = true
    final override val isBufferEmpty: Boolean get() = true
    final override val isBufferAlwaysFull: Boolean get() = false
    final override val isBufferFull: Boolean get() = false

    override fun offerInternal(element: E): Any {
        var result: Any
        while (true) {
            result = super.offerInternal(element)
            if (result === OFFER_SUCCESS) return OFFER_SUCCESS
            // Any result other than success or failure leaves the loop and must be a Closed token,
            // which the check below enforces.
            if (result !== OFFER_FAILED) break
            // No receiver took the element, so it is queued; retry if a receiver showed up meanwhile.
            when (val sendResult = sendBuffered(element)) {
                null -> return OFFER_SUCCESS
                is Closed<*> -> return sendResult
            }
        }
        if (result !is Closed<*>) error("Invalid offerInternal result $result")
        return result
    }
}
