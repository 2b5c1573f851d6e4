package unnamed

import kotlinx.coroutines.CoroutineDispatcher

object DefaultDispatcher : SchedulerDispatcher() {
    /**
     * Dispatcher for blocking IO tasks. Its parallelism is read from the
     * "kotlinx.coroutines.io.parallelism" property and defaults to the larger of 64 and the processor count.
     */
    public val ioDispatcher: CoroutineDispatcher = LimitingDispatcher(
        this,
        "kotlinx.coroutines.io.parallelism".systemProp(
            (64.coerceAtLeast(SystemProp.getAvailableProcessors()))),
        "Dispatchers.IO", 1)

    /**
     * Always throws, because this object is a shared singleton and ioDispatcher is built on top of
     * it, so it must stay open.
     */
    override fun close() {
        throw UnsupportedOperationException("Dispatchers.Default cannot be closed")
    }

    override fun toString(): String = "Dispatchers.Default"
}
