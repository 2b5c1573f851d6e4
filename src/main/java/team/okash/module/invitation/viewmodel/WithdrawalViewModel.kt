/*
 * Drives the withdrawal screen by submitting withdrawal requests and exposing paged bonus and
 * withdrawal records. Both record sources hang off one refresh signal, and each value it delivers
 * asks the repository for a fresh paged result. switchMap then re-points the list, empty,
 * network-status and error LiveData at the latest result. No records load until the signal has
 * received a value and the derived LiveData are observed.
 */
package team.okash.module.invitation.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import team.okash.module.invitation.repository.WithdrawalRepository
import unnamed.ErrorResult
import unnamed.FailureState
import unnamed.OkashResponse
import unnamed.PagedBonusRecordResult
import unnamed.PagedWithdrawalRecordResult
import unnamed.ResponseWrapper
import unnamed.SuccessResource
import unnamed.WithdrawalRequest
import unnamed.observeChanges

class WithdrawalViewModel(
    app: Application,
    private val repository: WithdrawalRepository
) : FailureState() {
    private val _refreshSignal = MutableLiveData<Boolean>()
    val withdrawalResult = MutableLiveData<OkashResponse<ResponseWrapper>?>()
    var pagedBonusRecord = _refreshSignal.map { repository.getPagedBonusRecord() }
    val bonusRecordList = pagedBonusRecord.switchMap(PagedBonusRecordResult::livePagedList)
    val bonusRecordEmpty = pagedBonusRecord.switchMap(PagedBonusRecordResult::empty)
    val bonusRecordNetworkError = pagedBonusRecord.switchMap(PagedBonusRecordResult::networkStatus)
    val bonusErrorMessage = pagedBonusRecord.switchMap(PagedBonusRecordResult::errMessage)
    var pagedWithdrawalRecord = _refreshSignal.map { repository.getPagedWithdrawalRecord() }
    val withdrawalRecordList =
        pagedWithdrawalRecord.switchMap(PagedWithdrawalRecordResult::livePagedList)
    val withdrawalRecordEmpty = pagedWithdrawalRecord.switchMap(PagedWithdrawalRecordResult::empty)
    val withdrawalRecordNetworkError =
        pagedWithdrawalRecord.switchMap(PagedWithdrawalRecordResult::networkStatus)
    val withdrawalRecordErrorMessage =
        pagedWithdrawalRecord.switchMap(PagedWithdrawalRecordResult::errMessage)

    fun withdrawalSubmit(req: WithdrawalRequest) {
        displayFailure()
        // displayFailure runs before the request, and hideFailure runs on each result before any
        // error message is passed to showFailure. A success only stores the response in
        // withdrawalResult.
        repository.requestWithdrawal(req).observeChanges {
            hideFailure()
            when (it) {
                is ErrorResult -> {
                    val data = it.data
                    showFailure(data?.message)
                }

                is SuccessResource -> {
                    withdrawalResult.value = it.data
                }
            }
        }
    }

    // Flipping the signal makes both record sources reload
    fun toggleRefreshSignal() {
        // postValue hands the value to the main thread later, so this can be called from a
        // background thread; each delivered value re-runs both map lambdas.
        _refreshSignal.postValue(_refreshSignal.value?.not())
    }
}
