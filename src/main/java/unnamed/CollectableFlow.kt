/*
 * Abstract Flow of Any? values; subclasses implement collect to feed the given collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

abstract class CollectableFlow : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    public abstract override suspend fun collect(collector: FlowCollector<Any?>)
}
