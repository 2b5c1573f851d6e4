package unnamed

class IntFlow : Flow<Int> {
    /**
     * Returns at once without emitting, so collecting completes immediately.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
    }
}
