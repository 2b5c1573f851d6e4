/*
 * Abstract collector of nullable values; subclasses define what emit does with each value.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

abstract class EmitCollector : FlowCollector<Any?> {
    abstract override suspend fun emit(value: Any?)
}
