/*
 * A channel that can send suspending values, close with a cause, and register close handlers.
 */
package unnamed

interface SendChannel2<T> {
    suspend fun send(element: T)
    fun close(cause: Throwable? = null): Boolean
    fun invokeOnClose(handler: Transformer<Throwable?, Unit>)
}
