/*
 * Holds failure text and visibility as separate LiveData set by separate calls, so showFailure
 * alone never makes the failure visible.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

open class FailureState : AppBaseModel() {
    val failureMessage = MutableLiveData<String>()

    val failureVisible = MutableLiveData<Boolean>()

    fun hideFailure() {
        failureVisible.postValue(false)
    }

    fun showFailure(message: String? = null) {
        failureMessage.postValue(message ?: "")
    }

    fun displayFailure() {
        failureVisible.postValue(true)
    }
}
