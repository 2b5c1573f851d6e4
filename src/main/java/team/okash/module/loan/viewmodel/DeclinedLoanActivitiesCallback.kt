package team.okash.module.loan.viewmodel

import unnamed.ApiResponse
import unnamed.DeclinedLoanActivitiesRsp
import unnamed.ErrorResult
import unnamed.Resource
import unnamed.SuccessResource

class DeclinedLoanActivitiesCallback(private val model: OKashDeclinedViewModel) :
    (Resource<ApiResponse<DeclinedLoanActivitiesRsp>>) -> Unit {
    override fun invoke(it: Resource<ApiResponse<DeclinedLoanActivitiesRsp>>) {
        if (it is ErrorResult) {
            model.hideFailure()
            model.showFailure(it.data?.message)
        } else if (it is SuccessResource) {
            model.hideFailure()
            if (it.data.isSuccess()) {
                it.data.body?.run {
                    model.activities.postValue(this)
                }
            }
        }
    }
}
