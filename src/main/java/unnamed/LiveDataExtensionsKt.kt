/*
 * Registers a wrapped changedFn on a LiveData, bound to an owner's lifecycle or kept until
 * removed.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Observes this LiveData; without an [owner] the observer stays registered forever.
 */
fun <T> LiveData<T>.observeChanges(owner: LifecycleOwner? = null, changedFn: (T) -> Unit) {
    if (owner == null) {
        this.observeForever(ObserverWrapper(this, changedFn))
    } else {
        this.observe(owner, ObserverWrapper(this, changedFn))
    }
}
