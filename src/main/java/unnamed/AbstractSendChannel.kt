/*
 * Abstract send-channel base: subclasses must supply addWaiter, empty reports EMPTY_SYMBOL, and
 * undelivered elements get no handler unless overridden.
 */
package unnamed

internal abstract class AbstractSendChannel<E> : ChannelBase(), SendChannel<E> {
    abstract fun addWaiter(waiter: Waiter<*>)

    override val empty: Symbol get() = EMPTY_SYMBOL

    open fun onUndeliveredElement(element: E): Transformer<Throwable, Unit>? = null
}
