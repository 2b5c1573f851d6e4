/*
 * Abstract lock-free linked list node that is also a Throwable-to-Unit Transformer, so subclasses
 * implement invoke to handle a cause.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.LockFreeLinkedListNode

abstract class ThrowableHandler():LockFreeLinkedListNode(), Transformer<Throwable,Unit> {
    abstract override fun invoke(cause: Throwable)
}
