/*
 * Abstract Flow of Long values whose subclasses supply collect.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public abstract class LongFlow2 : Flow<Long> {
    abstract override suspend fun collect(collector: FlowCollector<Long>)
}
