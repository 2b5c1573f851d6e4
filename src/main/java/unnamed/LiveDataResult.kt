package unnamed

import androidx.lifecycle.LiveData

/**
 * One value delivered by a LiveDataMethod's source.
 */
class LiveDataResult(val data: Any, val name: String, val propName: String, val source: LiveData<Any>)
