/*
 * Abstract nullable-value Flow whose subclasses supply the collect logic.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

abstract class FlowEmitterTwo():Flow<Any?> {
    abstract override suspend fun collect(collector: FlowCollector<Any?>)
}
