package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation

import kotlinx.coroutines.flow.internal.ChildCancelledException

/**
 * A coroutine that treats children cancelled with [ChildCancelledException] as already handled.
 */
class ChildAwareCoroutine<T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : ScopedCoroutine<T>(context, uCont) {
    override fun handleChildCancellation(cause: Throwable): Boolean =
        if (cause is ChildCancelledException) true else super.childCancelled(cause)
}
