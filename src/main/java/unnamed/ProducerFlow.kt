/*
 * Abstract channel-backed flow; subclasses send values to the ProducerScope in collectTo, while
 * ChannelFlow applies the context, capacity and overflow policy.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow

internal abstract class ProducerFlow<T>(
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    abstract override suspend fun collectTo(scope: ProducerScope<T>)

}
