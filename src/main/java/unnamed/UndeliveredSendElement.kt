@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.internal.callUndeliveredElement

internal class UndeliveredSendElement<E> (
    element: E,
    cont: CancellableContinuation<Unit>,
    @JvmField val onUndeliveredElement: (E) -> Unit
) : AbstractSendElement<E>(element, cont) {
    /**
     * The callback runs only when the superclass resume succeeds. A failed resume returns false
     * without calling it.
     */
    override fun tryResumeSend(): Boolean {
        if (!super.tryResumeSend()) return false
        callUndeliveredElement()
        return true
    }
    
    /**
     * The element is passed to the callback together with the continuation's context.
     */
    override fun callUndeliveredElement() {
        onUndeliveredElement.callUndeliveredElement(element, cont.context)
    }
}
