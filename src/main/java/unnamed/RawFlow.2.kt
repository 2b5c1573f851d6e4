package unnamed

class RawFlow : Flow<Any> {
    /**
     * Emits nothing and returns at once; collecting yields no values.
     */
    override suspend fun collect(collector: FlowCollector<Any>) {
    }
}
