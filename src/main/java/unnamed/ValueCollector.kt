/*
 * Abstract collector of non-null Any values whose subclasses implement emit.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

abstract class ValueCollector(): FlowCollector<Any> {
    abstract override suspend fun emit(value: Any)
}
