/*
 * Handles the quota-upgrade result started by OKashHomeViewModel.upgradeMonoQuota. An error passes
 * the server message to showFailure and then calls hideFailure. A success calls hideFailure and
 * posts the response body to upQuotaLiveData.
 */
package team.okash.module.home

import unnamed.ErrorResult
import unnamed.OkashResponse
import unnamed.Resource
import unnamed.SuccessResource

class UpQuotaCallback(private val viewModel: OKashHomeViewModel) :
    (Resource<OkashResponse<Any>>) -> Unit {
    override fun invoke(resource: Resource<OkashResponse<Any>>) {

        if (resource is ErrorResult<OkashResponse<Any>>) {
            viewModel.showFailure(resource.data?.message)
            viewModel.hideFailure()
        } else if (resource is SuccessResource) {
            viewModel.hideFailure()
            viewModel.upQuotaLiveData.postValue(resource.data.body)
        }
    }
}
