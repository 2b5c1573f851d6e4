package team.okash.module.loan.viewmodel

import java.util.concurrent.TimeUnit
import unnamed.FailureState
import unnamed.se

class OKashReductionViewModel : FailureState() {
    private val dayLiveData = se<Any>()

    companion object {
        // One minute expressed in milliseconds, that is 60000.
        private val TIME_TIMER = TimeUnit.MINUTES.toMillis(1)
    }

}
