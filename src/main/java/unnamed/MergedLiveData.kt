package unnamed

import androidx.lifecycle.MediatorLiveData

/**
 * Collects the values of several LiveData sources into one stream.
 */
class MergedLiveData<T> : MediatorLiveData<T>()
