/*
 * Fetches the account profile from AccountRepository and republishes it through LiveData for
 * observers.
 */
package team.okash.module.account

import unnamed.AccountRepository
import unnamed.ErrorResult
import unnamed.FailureState
import androidx.lifecycle.MutableLiveData
import unnamed.SuccessResource
import unnamed.observeChanges

class OKashAccountViewModel(
    private val okashRepository: AccountRepository
) : FailureState() {

    val profileData = MutableLiveData<OKashAccountProfile?>()
    val finishEvent = MutableLiveData<Void?>()

    fun getFreshProfile() {
        okashRepository.getProfile().observeChanges {
            if (it is ErrorResult) {}
            else if (it is SuccessResource) {
                profileData.value = it.data.body
            }
            // Runs for every result the observer receives, success or not, so finishEvent fires
            // even when profileData stays unchanged.
            finishEvent.value = null
        }
    }
}
