package unnamed

/**
 * Receives values pushed by a flow, one emit call per value.
 */
public interface FlowCollector<in T> {
    /**
     * Collects the value emitted by the upstream.
     */
    public suspend fun emit(value: T)
}
