package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

// Observes a single change, then detaches itself before forwarding the value
class ObserverWrapper<T>(private val data: LiveData<T>, private val changedFn: (T) -> Unit) : Observer<T> {

    override fun onChanged(changed: T) {
        // Removing first means a value set from inside changedFn never reaches this wrapper again.
        data.removeObserver(this)
        changedFn(changed)
    }

}
