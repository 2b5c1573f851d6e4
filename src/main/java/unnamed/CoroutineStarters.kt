@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.TimeoutCancellationException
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
    ContinuationTracker.track(completion)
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
    if (result !== CalledState.COROUTINE_SUSPENDED) completion.resumeWith(Result.success(result as T))
}

/**
 * Invokes this block with [receiver] directly in the caller's thread and resumes [completion]
 * with its result, unless the block suspended.
 */
@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).startUndispatchedWithCc(receiver: R, completion: Continuation<T>) {
    ContinuationTracker.track(completion)
    val result = try {
        (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, completion)
    } catch (e: Throwable) {
        completion.resumeWithException(e)
        return
    }
    if (result !== CalledState.COROUTINE_SUSPENDED) completion.resumeWith(Result.success(result as T))
}

/**
 * Like [startUndispatchedWithCc], but installs the thread context of [completion] while the block runs.
 */
@Suppress("UNCHECKED_CAST")
fun <T> (suspend () -> T).startUndispatchedContext(completion: Continuation<T>) {
    ContinuationTracker.track(completion)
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
    if (result !== CalledState.COROUTINE_SUSPENDED) completion.resumeWith(Result.success(result as T))
}

/**
 * Like [startUndispatchedWithCc], but installs the thread context of [completion] while the block runs.
 */
@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).startUndispatchedContext(receiver: R, completion: Continuation<T>) {
    ContinuationTracker.track(completion)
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
    if (result !== CalledState.COROUTINE_SUSPENDED) completion.resumeWith(Result.success(result as T))
}

/**
 * Runs [block] in this coroutine without dispatching and returns its completed state,
 * or [CalledState.COROUTINE_SUSPENDED] when it has not completed yet.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> UndispatchedCoroutine<T>.undispatchedResult(receiver: R, block: suspend R.() -> T): Any? {
    // The coroutine is marked started before the block runs inside it.
    markStarted()
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        // A synchronous throw is wrapped as CompletedFailure so it takes the same completion path
        // as a failed result.
        CompletedFailure(e)
    }

    if (result === CalledState.COROUTINE_SUSPENDED) return CalledState.COROUTINE_SUSPENDED
    val state = tryResumeWith(result)
    // UNDEFINED from tryResumeWith means the coroutine has not completed, so the caller is told it
    // suspended.
    if (state === UNDEFINED) return CalledState.COROUTINE_SUSPENDED
    if (state is CompletedFailure) {
        val cause = state.cause
        val frame = uCont
        // With recovery enabled and a CoroutineFrame as uCont, the rethrown exception goes through
        // Debug.recoverCompletedFailure. Otherwise the plain cause is thrown.
        throw if (DebugFlags.recoveryEnabled() && frame is CoroutineFrame) Debug.recoverCompletedFailure(cause, frame) else cause
    }
    return state.unboxState()
}

/**
 * Same as [undispatchedResult], but a timeout thrown by this very coroutine is not rethrown.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> UndispatchedCoroutine<T>.undispatchedResultWithTimeout(receiver: R, block: suspend R.() -> T): Any? {
    markStarted()
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedFailure(e)
    }

    if (result === CalledState.COROUTINE_SUSPENDED) return CalledState.COROUTINE_SUSPENDED
    val state = tryResumeWith(result)
    if (state === UNDEFINED) return CalledState.COROUTINE_SUSPENDED
    if (state is CompletedFailure) {
        val cause = state.cause
        // Any other failure, or a timeout owned by another coroutine, is rethrown.
        if (cause !is TimeoutCancellationException || cause.coroutine !== this) {
            val frame = uCont
            throw if (DebugFlags.recoveryEnabled() && frame is CoroutineFrame) Debug.recoverCompletedFailure(cause, frame) else cause
        }
        // Own timeout: only a failure of the block itself is rethrown, otherwise its result is returned
        if (result is CompletedFailure) {
            val frame = uCont
            throw if (DebugFlags.recoveryEnabled() && frame is CoroutineFrame) Debug.recoverCompletedFailure(result.cause, frame) else result.cause
        }
        // The block's own result is returned as it stands, without unboxState.
        return result
    }
    return state.unboxState()
}
