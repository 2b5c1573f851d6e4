/*
 * Abstract Flow of nullable values; subclasses define how collect emits.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

abstract class FlowEmitterOne():Flow<Any?>{
    abstract override suspend fun collect(collector: FlowCollector<Any?>)
}
