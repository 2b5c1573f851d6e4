package team.okash.module.contactus

import com.bridenia.cash.credit.okash.core.util.doNothing

import team.okash.net.Status

import unnamed.BaseViewModel
import unnamed.ErrorResult
import unnamed.OKashRepository
import unnamed.SuccessResource
import unnamed.observeChanges
import unnamed.observeResource
import unnamed.se

/**
 * Model to manage contact us information
 *
 */
class OKashContactUsModel(private val okashRepository: OKashRepository): BaseViewModel() {
    val phoneNumber = se<String>()
    val emailAddress = se<String>()
    val whatsapp1 = se<String>()
    val whatsapp2 = se<String>()
    val workDayStartTime = se<String>()
    val workDayEndTime = se<String>()
    val weekDayStartTime = se<String>()
    val weekDayEndTime = se<String>()
    /**
     * Nullable because the response body or its linkUrl may be missing. The fragment treats null
     * the same as empty.
     */
    val liveChatUrl = se<String?>()

    fun getContactUsInfo() {
        okashRepository.fetchContactUsInfo().observeResource {
            // LOADING is ignored. Every error path ends in showFailure, and only a failed body
            // passes its own message.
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
                                  // The entry id picks the field: 1 is the phone plus all four
                                  // hour values, 2 is whatsapp1, 3 is email and 4 is whatsapp2.
                                  // Other ids and a null id are dropped. If an id repeats, the
                                  // last entry wins.
                                  when(it.id?.toInt()) {
                                      1 -> {
                                          phoneNumber.l(it.contactNo)
                                          // A missing config posts null for all four hours.
                                          workDayStartTime.l(it.config?.workDayStartTime)
                                          workDayEndTime.l(it.config?.workDayEndTime)
                                          weekDayStartTime.l(it.config?.weekDayStartTime)
                                          weekDayEndTime.l(it.config?.weekDayEndTime)
                                      }
                                      3 -> {
                                          emailAddress.l(it.contactNo)
                                      }
                                      2 -> {
                                          whatsapp1.l(it.contactNo)
                                      }
                                      4 -> {
                                          whatsapp2.l(it.contactNo)
                                      }
                                  }
                              }
                          }
                      }
                }
                Status.ERROR -> showFailure()
            }
        }
    }

    fun getLiveChat() {
        okashRepository.fetchLiveChat().observeChanges {
            when (it) {
                is ErrorResult -> {
                }
                is SuccessResource -> {
                    liveChatUrl.l(it.data.body?.linkUrl)
                }
            }
        }
    }
}
