package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that sends every emitted value to the underlying [collector].
 */
internal class SuspendingEmitter<T>(@JvmField val collector: SendChannel<T>) : FlowCollector<T> {
    /**
     * Any exception from collector.send propagates to whoever called emit.
     */
    override suspend fun emit(value: T) = collector.send(value)
}
