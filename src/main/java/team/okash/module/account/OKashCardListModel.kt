/*
 * Loads the card list through the repository and exposes the outcome as three LiveData streams:
 * the list, a loading flag and a message. Each resource the repository emits first updates the
 * loading flag, then is routed by its status.
 */
package team.okash.module.account

import androidx.lifecycle.MutableLiveData
import com.bridenia.cash.credit.okash.core.util.doNothing
import team.okash.bean.CardItem
import team.okash.net.Status
import unnamed.BaseViewModel
import unnamed.CardListRepository
import unnamed.observeResource

class OKashCardListModel constructor(
    private val okashRepository: CardListRepository
) : BaseViewModel() {

    val cardList = MutableLiveData<List<CardItem>>()

    val message = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()

    private fun showErrorMessage(message: String?) = setMessage(message)

    /**
     * postValue allows calls off the main thread, and values posted before the main thread runs
     * collapse to the latest one.
     */
    fun setMessage(message: String? = "") {
        this.message.postValue(message)
    }

    fun loadCardList() {
        okashRepository.getCardList().observeResource { resource ->
            loading.postValue(resource?.status == Status.LOADING)
            when (resource?.status) {
                Status.LOADING -> doNothing()
                Status.SUCCESS -> {
                    val response = resource?.data
                    when {
                        response == null -> setMessage()
                        response.isFailed -> showErrorMessage(response.message)
                        else -> response.body?.items?.takeIf { it.isNotEmpty() }?.let {
                            cardList.postValue(it)
                        }
                    }
                }
                Status.ERROR -> setMessage()
                else -> {
                }
            }
        }
    }
}
