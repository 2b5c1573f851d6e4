package team.okash.module.loan.viewmodel

import androidx.lifecycle.MutableLiveData
import unnamed.DeclinedLoanActivitiesRsp
import unnamed.DeclinedRepository
import unnamed.FailureState

class OKashDeclinedViewModel(declinedRepository: DeclinedRepository) : FailureState() {
    val activities = MutableLiveData<DeclinedLoanActivitiesRsp>()
}
