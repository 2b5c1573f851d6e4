/*
 * Exposes a repay-code request as live data. The repository call is observed, a successful body is
 * posted to result, and loading is flagged true before the call and false after it.
 */
package team.okash.module.loan.viewmodel

import android.app.Application
import team.okash.bean.RepayCodeRsp
import unnamed.AppBaseModel
import unnamed.DistanceListResponse
import unnamed.OKashRepository
import unnamed.SuccessResource
import unnamed.observeChanges
import androidx.lifecycle.MutableLiveData

class OKashRepayCodeViewModel(application: Application, private val okashRepository: OKashRepository) : AppBaseModel() {
    val repayCode = MutableLiveData<RepayCodeRsp>()
    val success = MutableLiveData<Boolean>()
    val result = MutableLiveData<DistanceListResponse>()
    val loading = MutableLiveData<Boolean>()
    fun requestRepayCode() {
        loading.postValue(true)
        // loading is reset after every emission. result only changes when isSuccess2 is true and a
        // body exists, so a failure leaves the last value in place.
        okashRepository.repayCode().observeChanges {
            when (it) {
                is SuccessResource -> if (it.data.isSuccess2) {
                    it.data.body?.let {
                        result.postValue(it)
                    }
                }
            }
            loading.postValue(false)
        }
    }
}
