package unnamed

class AnyFlow : Flow<Any> {
    /**
     * Completes without emitting anything, so collectors always see an empty flow.
     */
    override suspend fun collect(collector: FlowCollector<Any>) {
    }
}
