/*
 * Wraps a suspend block as a Flow. Each collect runs the block against a SafeCollector built from
 * the caller's collector and coroutine context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.internal.SafeCollector

class FlowWrapper(@JvmField var block: suspend FlowCollector<Any?>.() -> Unit) : Flow<Any?> {
    public override suspend fun collect(collector: FlowCollector<Any?>) {
        // SafeCollector checks that emissions stay in the collecting coroutine's context.
        val safeCollector = SafeCollector(collector, currentCoroutineContext())
        return block(safeCollector)
    }
}
