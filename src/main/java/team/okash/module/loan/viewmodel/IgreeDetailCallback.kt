/*
 * Function object that routes a detail response into OKashMarketViewModelNew: a body is posted to
 * detail, while an error or a missing body shows the response message as a failure.
 */
package team.okash.module.loan.viewmodel

import unnamed.ErrorResult
import unnamed.IgreeDetailRsp
import unnamed.OkashResponse
import unnamed.Resource
import unnamed.SuccessResource

internal class IgreeDetailCallback(private val model: OKashMarketViewModelNew) :
    (Resource<OkashResponse<IgreeDetailRsp>>) -> Unit {

    override fun invoke(response: Resource<OkashResponse<IgreeDetailRsp>>) {
        when (response) {
            is ErrorResult -> {
                model.showFailure(response.data?.message)
            }
            is SuccessResource -> {
                val data = response.data
                data.body?.let { detail -> model.detail.postValue(detail) }
                    ?: run {
                        model.showFailure(data.message)
                    }
            }
        }
        // Runs after every branch, so hideFailure always follows any showFailure call made above.
        model.hideFailure()
    }
}
