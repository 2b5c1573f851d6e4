/*
 * Abstract collector of Any? values; subclasses define what emit does.
 */
package unnamed

abstract class FlowCollectorImpl : FlowCollector<Any?> {
    abstract override suspend fun emit(value: Any?)
}
