/*
 * Each call adds its own forever-observer, so calling it twice on one LiveData runs two callbacks.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import team.okash.net.Status

/**
 * Observes a request's resource without a lifecycle owner: [onChanged] gets every value, LOADING
 * included, and the observer is removed after the first SUCCESS or ERROR so the view model does not
 * keep it alive.
 */
fun <T> LiveData<Resource2<T>>.observeResource(onChanged: (Resource2<T>?) -> Unit) {
    val source = this
    source.observeForever(object : Observer<Resource2<T>> {
        override fun onChanged(value: Resource2<T>?) {
            // A null value also counts as finished and removes the observer. An observer that only
            // ever sees LOADING is never removed.
            if (value?.status != Status.LOADING) {
                source.removeObserver(this)
            }
            onChanged(value)
        }
    })
}
