/*
 * Holds a shared refresh signal for the loan history screens, carried as LiveData of a loan
 * history item.
 */
package team.okash.module.loan_history.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import unnamed.FailureState
import unnamed.LoanHistoryItem

class LoanHistoryRootViewModel(app: Application) : FailureState() {

    val refreshEvent = MutableLiveData<LoanHistoryItem>()

}
