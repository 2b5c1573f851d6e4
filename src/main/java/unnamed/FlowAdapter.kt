package unnamed

class FlowAdapter : Flow<Any?> {

    /**
     * Emits nothing; collectors finish at once, as with an empty flow.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
    }
}
