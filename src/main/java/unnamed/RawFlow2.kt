/*
 * Abstract Flow of nullable values whose subclasses supply collect.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public abstract class RawFlow2 : Flow<Any?> {
    abstract override suspend fun collect(collector: FlowCollector<Any?>)
}
