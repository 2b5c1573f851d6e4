/*
 * Records a cancelled continuation, using a default CancellationException when no cause is given,
 * and lets exactly one caller claim its resumption.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletedExceptionally

internal class ContinuationState(
    continuation: Continuation<*>,
    cause: Throwable?,
    handled: Boolean
) : CompletedExceptionally(
    cause ?: CancellationException("Continuation $continuation was cancelled normally"),
    handled
) {
    @Volatile
    private var _resumed = 0 // atomic

    /**
     * Returns true only for the single caller that flips the flag from 0 to 1; every later call
     * returns false.
     */
    fun tryResume(): Boolean = RESUMED_UPDATER.compareAndSet(this, 0, 1)

    companion object {
        val RESUMED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(
            ContinuationState::class.java, "_resumed"
        )
    }
}
