@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.SendElement
import kotlinx.coroutines.internal.callUndeliveredElement

internal class UndeliveredSendElement<E> (
    element: E,
    cont: CancellableContinuation<Unit>,
    @JvmField val onUndeliveredElement: (E) -> Unit
) : SendElement<E>(element, cont) {
    /**
     * The callback runs only when the superclass removes this node (its element was not
     * delivered). A failed removal returns false without calling it.
     */
    override fun remove(): Boolean {
        if (!super.remove()) return false
        undeliveredElement()
        return true
    }
    
    /**
     * The element is passed to the callback together with the continuation's context.
     */
    override fun undeliveredElement() {
        onUndeliveredElement.callUndeliveredElement(pollResult, cont.context)
    }
}
