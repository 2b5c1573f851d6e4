/*
 * Abstract lock-free list node that carries a payload. Subclasses supply the prepare, enqueue and
 * complete steps, and onRemoved is an empty hook they may override.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.Closed
import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Symbol

internal abstract class PendingNode : LockFreeLinkedListNode() {

  abstract val payload: Any?

  abstract fun tryPrepare(opBase: LockFreeLinkedListNode.PrepareOp): Symbol?

  abstract fun enqueue(node: Closed<*>)

  abstract fun complete()

  open fun onRemoved() {}
}
