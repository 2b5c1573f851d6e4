/*
 * Starts a coroutine on its intercepted continuation in cancellable mode. If creating or resuming
 * it throws, runSafely resumes the given completion with that failure, so the error reaches the
 * completion instead of the caller.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

internal fun startUnitCoroutine(
    coroutine: Continuation<Unit>,
    completion: Continuation<*>
) {
    runSafely(completion) {
        coroutine.intercepted().resumeCancellableWith(Result.success(Unit))
    }
}


/**
 * Creates the coroutine unintercepted with completion as its final continuation, then lets the
 * interceptor dispatch the first resume.
 */
internal fun <T> (suspend () -> T).startCoroutineSafely(completion: Continuation<T>) {
    runSafely(completion) {
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
    }
}


internal fun <R, T> (suspend R.() -> T)
        .startCoroutineSafelyWith(
    receiver: R, completion: Continuation<T>,
    onCancellation: Transformer<Throwable, Unit>? = null
) {
    // The onCancellation handler is passed along to the resumption.
    runSafely(completion) {
        createCoroutineUnintercepted(receiver, completion)
            .intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    }
}

// Runs fn and resumes continuation with any exception it throws
private inline fun runSafely(continuation: Continuation<*>, fn: () -> Unit) {
    try{
        fn()
    }catch (e : Throwable){
        continuation.resumeWith(Result.failure(e))
    }
}
