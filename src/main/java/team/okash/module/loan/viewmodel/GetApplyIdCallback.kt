/*
 * Function object that routes an apply-ID response into OKashMarketViewModelNew, clearing the
 * failure state first on either outcome, then posting the body to applyId on success.
 */
package team.okash.module.loan.viewmodel

import team.okash.bean.ApplyIDRsp
import unnamed.ErrorResult
import unnamed.OkashResponse
import unnamed.Resource
import unnamed.SuccessResource

internal class GetApplyIdCallback(private val model: OKashMarketViewModelNew) :
    (Resource<OkashResponse<ApplyIDRsp>>) -> Unit {
    override fun invoke(response: Resource<OkashResponse<ApplyIDRsp>>) {
        when (response) {
            is ErrorResult -> {
                model.hideFailure()
                // Head code 993 posts the message to message instead of showing a failure; null
                // data fails this check, so showFailure receives null.
                if (response.data?.head?.code == 993) {
                    model.message.postValue(response.data?.message)
                } else {
                    model.showFailure(response.data?.message)
                }
            }
            is SuccessResource -> {
                model.hideFailure()
                model.applyId.postValue(response.data.body)
            }
        }
    }
}
