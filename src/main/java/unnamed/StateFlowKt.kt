@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.assert
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.fuseSharedFlow
import kotlinx.coroutines.internal.Symbol

/**
 * A null initial value is swapped for the NULL marker before it reaches StateFlowImpl (private to
 * the library, so the library's own builder creates it).
 */
public fun <T> MutableStateFlow(initialValue: T): MutableStateFlow<T> = kotlinx.coroutines.flow.MutableStateFlow(initialValue)

internal fun <T> StateFlow<T>.conflate(
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
): Flow<T> {
    // Callers must resolve a capacity of -1 before calling this.
    assert { capacity != -1 }
    // a capacity of 0..1 or -2 that drops the oldest value changes nothing for a state flow
    if ((capacity in 0..1 || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST) {
        return this
    }
    return fuseSharedFlow(context, capacity, onBufferOverflow)
}

/**
 * Retries until no other writer changed the value between the read and the write. Int addition
 * wraps: MAX_VALUE + 1 becomes MIN_VALUE.
 */
public fun MutableStateFlow<Int>.increment(delta: Int) {
    do {
        val current = value
    } while (!compareAndSet(current, current + delta))
}

private val NONE = Symbol("NONE")
private val PENDING = Symbol("PENDING")
