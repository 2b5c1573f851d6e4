/*
 * Abstract flow holding source flows and a suspend transform over an array of values.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

abstract class CombineFlows:Flow<Any?> {
    lateinit var flows :Array<Flow<Any?>>
    lateinit var transform:suspend (Array<Any?>)->Unit
    abstract override suspend fun collect(collector: FlowCollector<Any?>)
}
