/*
 * Function object that routes a copy-writing response into OKashMarketViewModel: errors replace
 * any shown failure with the response message, and successes clear the failure and post the body
 * to copyWriting.
 */
package team.okash.module.loan.viewmodel

import unnamed.ErrorResult
import unnamed.OkashResponse
import unnamed.Resource
import unnamed.SuccessResource

internal class CopyWritingCallback(private val model: OKashMarketViewModel) :
    (Resource<OkashResponse<Any>>) -> Unit {
    override fun invoke(response: Resource<OkashResponse<Any>>) {
        when (response) {
            is ErrorResult -> {
                model.hideFailure()
                model.showFailure(response.data?.message)
            }
            is SuccessResource -> {
                model.hideFailure()
                model.copyWriting.postValue(response.data.body)
            }
        }
    }
}
