package unnamed

/**
 * `emit` suspends, and implementations must accept null values.
 */
abstract class EmitCollector : an3<Any?> {
    abstract override suspend fun emit(value: Any?)
}
