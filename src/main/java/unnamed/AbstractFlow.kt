package unnamed

/**
 * Base class for flows. Subclasses must supply collect.
 */
public abstract class AbstractFlow<T> : Flow<T> {
    public abstract override suspend fun collect(collector: FlowCollector<T>)
}
