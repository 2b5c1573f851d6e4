/*
 * Turns a refresh signal into a fresh paged Listing from the repository. It exposes that Listing's
 * page list and error message, each switched to whichever Listing is current.
 */
package team.okash.module.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import unnamed.BaseViewModel
import unnamed.Listing

class OKashMessageListModel constructor(
    private val okashRepository: OKashMessageListRepository
) : BaseViewModel() {

    private val _refreshSignal = MutableLiveData<Boolean?>()

    private var pagedMessageResult: LiveData<Listing> = Transformations.map(_refreshSignal) {
        okashRepository.getPagedMessage()
    }

    val pagedList = Transformations.switchMap(pagedMessageResult) {
        it.livePagedList
    }

    private val networkStatus = Transformations.switchMap(pagedMessageResult) {
        it.networkStatus
    }

    val errorMessage = Transformations.switchMap(pagedMessageResult) {
        it.errMessage
    }

    val isListEmpty: Boolean
        get() = (pagedList.value?.size ?: 0) == 0

    /**
     * The signal stays null, since null.not() is null, but each assignment still notifies
     * observers, so the map above rebuilds the Listing.
     */
    fun refresh() {
        _refreshSignal.value = _refreshSignal.value?.not()
    }
}
