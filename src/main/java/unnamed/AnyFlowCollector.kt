/*
 * A FlowCollector of Any whose emit accepts each value and discards it.
 */
package unnamed

class AnyFlowCollector : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
    }
}
