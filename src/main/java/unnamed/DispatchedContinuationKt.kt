/*
 * Resumes a coroutine continuation in cancellable mode. A DispatchedContinuation either goes
 * through its dispatcher or, when no dispatch is needed, runs on the current thread's event loop
 * in unconfined mode. Any other continuation is resumed directly with resumeWith.
 * executeUnconfined queues the work if the thread's unconfined loop is already running; otherwise
 * it runs the work itself and then drains the queue. yieldToUnconfinedLoop reuses the same path to
 * hand the current task to that loop.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.MODE_CANCELLABLE
import kotlinx.coroutines.MODE_UNINITIALIZED
import kotlinx.coroutines.ThreadLocalEventLoop
import kotlinx.coroutines.assert
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.toState

private val UNDEFINED = Symbol("UNDEFINED")
internal val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

internal fun <T> Continuation<T>.resumeCancellableWith(
    result: Result<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
): Unit = when (this) {
    is DispatchedContinuation -> resumeCancellableWith(result, onCancellation)
    else -> resumeWith(result)
}



private inline fun <T> DispatchedContinuation<T>.resumeCancellableWith(
    result: Result<T>,
    noinline onCancellation: ((cause: Throwable) -> Unit)?
) {
    val state = result.toState(onCancellation)
    // The state and mode are stored on the continuation before dispatch so that its run, on the
    // dispatcher's thread, can read them.
    if (dispatcher.isDispatchNeeded(context)) {
        _state = state
        resumeMode = MODE_CANCELLABLE
        dispatcher.dispatch(context, this)
    } else {
        executeUnconfined(state, MODE_CANCELLABLE) {
            // If the job was cancelled meanwhile, resumeCancelled resumes with the cancellation
            // instead of the result.
            if (!resumeCancelled(state)) {
                resumeUndispatchedWith(result)
            }
        }
    }
}
private inline fun DispatchedContinuation<*>.executeUnconfined(
    contState: Any?, mode: Int, doYield: Boolean = false,
    block: () -> Unit
): Boolean {
    assert { mode != MODE_UNINITIALIZED } // invalid execution mode
    val eventLoop = ThreadLocalEventLoop.eventLoop
    // When yielding with nothing queued there is nothing to yield to, so nothing runs and the
    // method returns false.
    if (doYield && eventLoop.isUnconfinedQueueEmpty) return false
    // When a loop is already running on this thread, the task is queued rather than run nested.
    // This stops the stack from growing through chained resumes.
    return if (eventLoop.isUnconfinedLoopActive) {
        _state = contState
        resumeMode = mode
        eventLoop.dispatchUnconfined(this)
        true
    } else {
        try {
            // The use count marks the unconfined loop as active for the block and for any tasks it
            // queues. The while loop drains those tasks before leaving.
            eventLoop.incrementUseCount(unconfined = true)
            block()
            while (eventLoop.processUnconfinedEvent()) {}
        } catch (e: Throwable) {
            // Exceptions from the block or from queued tasks go to handleFatalException instead of
            // propagating to the caller that resumed.
            handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(unconfined = true)
        }
        false
    }
}

// Returns true when the task was queued on the active unconfined loop.
internal fun DispatchedContinuation<Unit>.yieldToUnconfinedLoop(): Boolean =
    executeUnconfined(Unit, MODE_CANCELLABLE, doYield = true) {
        run()
    }
