package unnamed

interface ActionFlow<Q> {
    /**
     * R is chosen per call, and the collector may accept any supertype of R.
     */
    fun <R> collectInto(collector: ResultCollector<in R>, block: suspend (Q) -> R)
}
