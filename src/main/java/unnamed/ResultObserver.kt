/*
 * One-shot LiveData observer that passes each non-null Resource2 to changedFn and detaches once a
 * non-loading value arrives.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import team.okash.net.Status

class ResultObserver<T : Any?>(
    private val liveData: LiveData<Resource2<T>>,
    private val changedFn: (Resource2<T>) -> Unit
) : Observer<Resource2<T>> {
    override fun onChanged(v: Resource2<T>?) {
        // Removal happens before the callback, so LOADING updates keep the observer attached,
        // while a null value also detaches it.
        if (v?.status != Status.LOADING) {
            liveData.removeObserver(this)
        }
        v?.let(changedFn)
    }
}
