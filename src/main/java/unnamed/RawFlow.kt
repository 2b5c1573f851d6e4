/*
 * Abstract flow of non-null Any values whose subclasses implement collect.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

abstract class RawFlow(): Flow<Any> {
    abstract override suspend fun collect(collector: FlowCollector<Any>)
}
