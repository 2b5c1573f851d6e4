/*
 * Scope coroutine that filters how child failures reach it; the suppressions let it extend and
 * override internal kotlinx.coroutines members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation

import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlinx.coroutines.internal.ScopeCoroutine

/**
 * A coroutine that treats children cancelled with [ChildCancelledException] as already handled.
 */
internal class ChildAwareCoroutine<T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : ScopeCoroutine<T>(context, uCont) {
    /**
     * True marks the cancellation handled, so this coroutine is not cancelled; other causes get
     * the default scope handling.
     */
    override fun childCancelled(cause: Throwable): Boolean =
        if (cause is ChildCancelledException) true else super.childCancelled(cause)
}
