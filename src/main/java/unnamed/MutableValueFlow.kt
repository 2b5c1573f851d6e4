package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

interface MutableValueFlow<T> : StateFlow<T>, MutableSharedFlow<T> {

    /**
     * Writable form of StateFlow.value; assigning it replaces the current value seen by
     * collectors.
     */
    override var value: T

    /** Sets the value to [newValue] only when it currently equals [expect]; returns whether it was set. */
    public fun compareAndSet(expect: T, newValue: T): Boolean
}
