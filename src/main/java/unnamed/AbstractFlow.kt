/*
 * Declares an abstract Flow whose collect each subclass must implement.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public abstract class AbstractFlow<T> : Flow<T> {
    public abstract override suspend fun collect(collector: FlowCollector<T>)
}
