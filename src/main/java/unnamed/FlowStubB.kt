/*
 * Empty flow: collect returns immediately without invoking the given collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlowStubB : Flow<Any?> {
    // 不发射任何值
    override suspend fun collect(collector: FlowCollector<Any?>) {
    }
}
