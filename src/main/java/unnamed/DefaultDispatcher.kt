@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.internal.AVAILABLE_PROCESSORS
import kotlinx.coroutines.internal.systemProp

internal object DefaultDispatcher : ExecutorCoroutineDispatcher2() {
    /**
     * Dispatcher for blocking IO tasks. Its parallelism is read from the
     * "kotlinx.coroutines.io.parallelism" property and defaults to the larger of 64 and the processor count.
     */
    public val ioDispatcher: CoroutineDispatcher = LimitingDispatcher(
        this,
        systemProp("kotlinx.coroutines.io.parallelism",
            (64.coerceAtLeast(AVAILABLE_PROCESSORS))),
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
