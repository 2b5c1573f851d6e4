package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import team.okash.net.Status

class ResultObserver<T : Any?>(
    private val liveData: LiveData<Event<T>>,
    private val changedFn: (Event<T>?) -> Unit
) : Observer<Event<T>> {
    override fun onChanged(v: Event<T>?) {
        // Stays attached through LOADING; any other status, or a null event, detaches it.
        if (v?.status != Status.LOADING) {
            liveData.removeObserver(this)
        }
        changedFn(v)
    }
}
