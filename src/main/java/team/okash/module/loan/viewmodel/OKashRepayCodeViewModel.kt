package team.okash.module.loan.viewmodel

import android.app.Application
import team.okash.bean.RepayCodeRsp
import unnamed.AppBaseModel
import unnamed.DistanceListResponse
import unnamed.OKashRepository
import unnamed.SuccessResource
import unnamed.observeChanges
import unnamed.se

class OKashRepayCodeViewModel(application: Application, private val okashRepository: OKashRepository) : AppBaseModel() {
    val repayCode = se<RepayCodeRsp>()
    val success = se<Boolean>()
    val result = se<DistanceListResponse>()
    val loading = se<Boolean>()
    fun requestRepayCode() {
        loading.l(true)
        okashRepository.repayCode().observeChanges {
            when (it) {
                is SuccessResource -> if (it.data.isSuccess2) {
                    it.data.body?.let {
                        result.l(it)
                    }
                }
            }
            // Sits outside the when, so loading clears for every callback, whatever the outcome.
            loading.l(false)
        }
    }
}
