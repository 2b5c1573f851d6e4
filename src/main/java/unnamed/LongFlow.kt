/*
 * Abstract flow of Long values whose subclasses must implement collect.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

abstract class LongFlow(): Flow<Long> {
    abstract override suspend fun collect(collector: FlowCollector<Long>)
}
