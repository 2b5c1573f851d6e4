/*
 * Holds the main screen's loan list and the LiveData that LoanListCallback and
 * HomeResourceCallback write to, and fetches A/B test configuration into SharedStore.
 */
package team.okash.module.main.viewmodle

import android.app.Application
import team.okash.module.main.bean.LoanServiceItem
import unnamed.ABTestConfigReq
import unnamed.AppBaseModel
import unnamed.ErrorResult
import unnamed.OKashMainRepository
import unnamed.OKashRepository
import unnamed.ResourceResponse
import unnamed.SharedStore
import unnamed.SuccessResource
import unnamed.observeChanges
import androidx.lifecycle.MutableLiveData

class OKashMainViewModel(val app: Application, val okashRepository: OKashRepository, okashMainRepository: OKashMainRepository) : AppBaseModel() {

    /**
     * Changed in place by LoanListCallback, not reassigned.
     */
    var loanList = arrayListOf<LoanServiceItem>()
    var loanListDone = MutableLiveData<Void>()
    var loading = MutableLiveData<Boolean>()
    var errorMessage = MutableLiveData<String?>()
    val homeResource = MutableLiveData<ResourceResponse?>()


    fun getABTestConfig() {
        okashRepository.fetchAbTestConfig(ABTestConfigReq()).observeChanges {
            if (it is ErrorResult) {
            } else if (it is SuccessResource) {
                // On success, all SharedStore content is replaced with the returned map, or with
                // an empty map when the body is null; errors leave it unchanged.
                SharedStore.replaceAll(it.data.body ?: linkedMapOf())
            }
        }
    }
}
