/*
 * Drains any flow: emit returns immediately without keeping the value.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class FlowCollectorStub : FlowCollector<Any?> {
    // 不处理收到的值
    override suspend fun emit(value: Any?) {
    }
}
