/*
 * Holds the LiveData behind the contact-profile screens and submits contact updates. The callbacks
 * fill relationships and contactsDetail. updateProfileContact posts to updateResult once a
 * repository call observed on the given fragment succeeds, or straight away when nothing changed.
 * It sets loading to true before that request and back to false when it finishes. Failures are
 * reported through calls inherited from FailureState.
 */
package team.okash.module.profile

import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import com.bridenia.cash.credit.okash.core.util.doNothing
import java.util.concurrent.TimeUnit
import unnamed.Dict
import unnamed.FailureState
import unnamed.OKashUpdateContactsReq
import unnamed.OkashRepository7
import unnamed.observe
import androidx.lifecycle.MutableLiveData
import team.okash.net.Status

class OKashProfileContactModel constructor(
    private val okashRepository: OkashRepository7
    ) : FailureState() {

    private var countDownTimer: CountDownTimer? = null

    /**
     * A fixed five-entry fallback list with ids "1" to "5", used when the server list is unusable;
     * postValue lets it be called from a background thread.
     */
    fun buildDefaultRelationships() {
        val defaultRelationships = arrayListOf<Dict>()
        defaultRelationships.add(Dict("1", "Parents"))
        defaultRelationships.add(Dict("2", "Spouse"))
        defaultRelationships.add(Dict("3", "Friend"))
        defaultRelationships.add(Dict("4", "Colleague"))
        defaultRelationships.add(Dict("5", "Sibling"))
        relationships.postValue(defaultRelationships)
    }

    fun cancelCountdown() {
        countDownTimer?.cancel()
    }

    val contactsDetail = MutableLiveData<Any?>()

    /**
     * Carries no value: observers treat each posted null as a signal that the update has finished.
     */
    val updateResult = MutableLiveData<Void?>()

    val relationships = MutableLiveData<List<Dict>>()

    private val countdown = MutableLiveData<Long>()

    val loading = MutableLiveData<Boolean>()

    private fun showLoading() {
        loading.postValue(true)
    }

    /**
     * 仅在联系人信息有变更时提交更新，否则直接通知更新完成
     */
    fun updateProfileContact(req: OKashUpdateContactsReq, fragment: Fragment, isInfo2Changed: Boolean) {
        if (isInfo2Changed) {
            showLoading()
            // Results arrive through the imported observe extension bound to the fragment; every
            // SUCCESS or ERROR clears loading and then calls hideFailure.
            okashRepository.updateContacts(req).observe(fragment) {
                when (it?.status) {
                    Status.SUCCESS -> {
                        kotlin.run {
                            val response = it?.data
                            // Null data counts as a generic failure, a failed response shows its
                            // own message, and only a clean response posts completion.
                            if (response == null) {
                                displayFailure()
                            } else if (response.isFailed) {
                                showFailure(response.message)
                            } else {
                                updateResult.postValue(null)
                            }
                        }
                        loading.postValue(false)
                        hideFailure()
                    }
                    Status.ERROR -> {
                        displayFailure()
                        loading.postValue(false)
                        hideFailure()
                    }
                    Status.LOADING -> doNothing
                    else -> {
                    }
                }
            }
        } else {
            updateResult.postValue(null)
        }
    }

    companion object {
        // 1000 milliseconds;
        private val DELAY_MILLIS = TimeUnit.SECONDS.toMillis(1)
    }
}
