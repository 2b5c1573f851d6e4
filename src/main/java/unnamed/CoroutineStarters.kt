@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.UndispatchedCoroutine
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Invokes this block directly in the caller's thread and resumes [completion] with its result,
 * unless the block suspended.
 */
@Suppress("UNCHECKED_CAST")
fun <T> (suspend () -> T).startUndispatchedWithCc(completion: Continuation<T>) {
    // The completion is registered before the block runs, so it is tracked even when the block
    // throws at once.
    probeCoroutineCreated(completion)
    val result = try {
        (this as Function1<Continuation<T>, Any?>).invoke(completion)
    } catch (e: Throwable) {
        // A synchronous throw goes to the completion instead of the caller. Returning here keeps
        // the completion from being resumed a second time below.
        completion.resumeWithException(e)
        return
    }
    // A suspended block resumes the completion itself later, so it is resumed here only for a
    // direct result.
    if (result !== COROUTINE_SUSPENDED) completion.resumeWith(Result.success(result as T))
}

/**
 * Invokes this block with [receiver] directly in the caller's thread and resumes [completion]
 * with its result, unless the block suspended.
 */
@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).startUndispatchedWithCc(receiver: R, completion: Continuation<T>) {
    probeCoroutineCreated(completion)
    val result = try {
        (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, completion)
    } catch (e: Throwable) {
        completion.resumeWithException(e)
        return
    }
    if (result !== COROUTINE_SUSPENDED) completion.resumeWith(Result.success(result as T))
}

/**
 * Like [startUndispatchedWithCc], but installs the thread context of [completion] while the block runs.
 */
@Suppress("UNCHECKED_CAST")
fun <T> (suspend () -> T).startUndispatchedContext(completion: Continuation<T>) {
    probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The completion's context stays installed only while the block runs. The finally restores
        // the old thread state even if the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            (this as Function1<Continuation<T>, Any?>).invoke(completion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        completion.resumeWithException(e)
        return
    }
    if (result !== COROUTINE_SUSPENDED) completion.resumeWith(Result.success(result as T))
}

/**
 * Like [startUndispatchedWithCc], but installs the thread context of [completion] while the block runs.
 */
@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).startUndispatchedContext(receiver: R, completion: Continuation<T>) {
    probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, completion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        completion.resumeWithException(e)
        return
    }
    if (result !== COROUTINE_SUSPENDED) completion.resumeWith(Result.success(result as T))
}

/**
 * Runs [block] in this coroutine without dispatching and returns its completed state,
 * or [COROUTINE_SUSPENDED] when it has not completed yet.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T, R> UndispatchedCoroutine<T>.undispatchedResult(receiver: R, block: suspend R.() -> T): Any? {
    // The coroutine is marked started before the block runs inside it.
    start()
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        // A synchronous throw is wrapped as CompletedExceptionally so it takes the same completion path
        // as a failed result.
        CompletedExceptionally(e)
    }

    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // COMPLETING_WAITING_CHILDREN from makeCompletingOnce means the coroutine has not completed, so the caller is told it
    // suspended.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val cause = state.cause
        val frame = uCont
        // With recovery enabled and a CoroutineStackFrame as uCont, the rethrown exception goes through
        // recoverStackTrace. Otherwise the plain cause is thrown.
        throw if (RECOVER_STACK_TRACES && frame is CoroutineStackFrame) recoverStackTrace(cause, frame) else cause
    }
    return state.unboxState()
}

/**
 * Same as [undispatchedResult], but a timeout thrown by this very coroutine is not rethrown.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T, R> UndispatchedCoroutine<T>.undispatchedResultWithTimeout(receiver: R, block: suspend R.() -> T): Any? {
    start()
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }

    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val cause = state.cause
        // Any other failure, or a timeout owned by another coroutine, is rethrown.
        if (cause !is TimeoutCancellationException || cause.coroutine !== this) {
            val frame = uCont
            throw if (RECOVER_STACK_TRACES && frame is CoroutineStackFrame) recoverStackTrace(cause, frame) else cause
        }
        // Own timeout: only a failure of the block itself is rethrown, otherwise its result is returned
        if (result is CompletedExceptionally) {
            val frame = uCont
            throw if (RECOVER_STACK_TRACES && frame is CoroutineStackFrame) recoverStackTrace(result.cause, frame) else result.cause
        }
        // The block's own result is returned as it stands, without unboxState.
        return result
    }
    return state.unboxState()
}
