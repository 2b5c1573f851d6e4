/*
 * Loads the contact details and the live-chat link from the repository and publishes each value as
 * its own LiveData for the fragment. Contact entries arrive as a list and are routed by numeric
 * id, and the phone entry also carries the opening hours. Failures of the contact request go
 * through the inherited showFailure, while a failed live-chat request is ignored.
 */
package team.okash.module.contactus

import com.bridenia.cash.credit.okash.core.util.doNothing

import team.okash.net.Status

import unnamed.FailureState
import unnamed.ErrorResult
import unnamed.ContactRepository
import unnamed.SuccessResource
import unnamed.observeChanges
import unnamed.observeResource
import androidx.lifecycle.MutableLiveData

/**
 * Model to manage contact us information
 *
 */
class OKashContactUsModel(private val okashRepository: ContactRepository): FailureState() {
    /**
     * Values are set with postValue, so they can come from a background thread and reach observers
     * on the main thread; several posts made before delivery collapse to the last one.
     */
    val phoneNumber = MutableLiveData<String>()
    val emailAddress = MutableLiveData<String>()
    val whatsapp1 = MutableLiveData<String>()
    val whatsapp2 = MutableLiveData<String>()
    val workDayStartTime = MutableLiveData<String>()
    val workDayEndTime = MutableLiveData<String>()
    val weekDayStartTime = MutableLiveData<String>()
    val weekDayEndTime = MutableLiveData<String>()
    val liveChatUrl = MutableLiveData<String?>()

    fun getContactUsInfo() {
        // LOADING and unknown statuses are ignored. A SUCCESS with null data, a SUCCESS with a
        // failed body, and an ERROR all report a failure, and the failed body also passes its
        // message.
        okashRepository.fetchContactUsInfo().observeResource {
            when(it?.status) {
                Status.LOADING -> doNothing
                Status.SUCCESS -> {
                    val data = it.data
                      if (data == null) {
                          showFailure()
                      } else {
                          if (data.isFailed) {
                              showFailure(data.message)
                          } else {
                              data.body?.forEach {
                                  // Ids 1 to 4 map to the phone with its hours, WhatsApp 1, the
                                  // email and WhatsApp 2. A null or other id is skipped, and a
                                  // repeated id overwrites the earlier value.
                                  when(it.id?.toInt()) {
                                      1 -> {
                                          phoneNumber.postValue(it.contactNo)
                                          workDayStartTime.postValue(it.config?.workDayStartTime)
                                          workDayEndTime.postValue(it.config?.workDayEndTime)
                                          weekDayStartTime.postValue(it.config?.weekDayStartTime)
                                          weekDayEndTime.postValue(it.config?.weekDayEndTime)
                                      }
                                      3 -> {
                                          emailAddress.postValue(it.contactNo)
                                      }
                                      2 -> {
                                          whatsapp1.postValue(it.contactNo)
                                      }
                                      4 -> {
                                          whatsapp2.postValue(it.contactNo)
                                      }
                                  }
                              }
                          }
                      }
                }
                Status.ERROR -> showFailure()
                else -> doNothing
            }
        }
    }

    fun getLiveChat() {
        // An ErrorResult is dropped, so liveChatUrl receives nothing and the fragment never
        // reveals the live-chat row.
        okashRepository.fetchLiveChat().observeChanges {
            when (it) {
                is ErrorResult -> {
                }
                is SuccessResource -> {
                    // A null linkUrl is posted unchanged; the fragment treats null and empty alike
                    // and does not reveal the row.
                    liveChatUrl.postValue(it.data.body?.linkUrl)
                }
            }
        }
    }
}
