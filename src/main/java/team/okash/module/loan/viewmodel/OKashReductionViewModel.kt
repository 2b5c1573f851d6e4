/*
 * Declares a view model extending FailureState with a private live-data holder and a one-minute
 * constant in milliseconds.
 */
package team.okash.module.loan.viewmodel

import java.util.concurrent.TimeUnit
import unnamed.FailureState
import androidx.lifecycle.MutableLiveData

class OKashReductionViewModel : FailureState() {
    private val dayLiveData = MutableLiveData<Any>()

    companion object {
        private val TIME_TIMER = TimeUnit.MINUTES.toMillis(1)
    }

}
