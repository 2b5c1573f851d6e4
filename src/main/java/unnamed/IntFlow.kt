package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * An Int flow whose collect returns at once without emitting.
 */
class IntFlow : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
    }
}
