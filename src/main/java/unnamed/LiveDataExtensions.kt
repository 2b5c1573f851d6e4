/*
 * Lets callers observe a LiveData of Resource2 with a plain lambda. The lambda is wrapped in a
 * ResultObserver that also gets the source LiveData, and both variants must be called on the main
 * thread.
 */
package unnamed

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

@MainThread
fun <T> LiveData<Resource2<T>>.observe(
    owner: LifecycleOwner,
    changedFn: (t: Resource2<T>) -> Unit
) {
    this.observe(owner, ResultObserver(this, changedFn))
}

@MainThread
fun <T> LiveData<Resource2<T>>.observeForever(changedFn: (t: Resource2<T>) -> Unit) {
    this.observeForever(ResultObserver(this, changedFn))
}
