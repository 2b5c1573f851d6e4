/*
 * Turns a home-resource request result into a value on the view model's homeResourceLiveData. An
 * ErrorResult, or a SuccessResource whose response fails isSuccess(), posts null; a successful
 * response posts its body; any other Resource state posts nothing.
 */
package team.okash.module.home

import unnamed.ErrorResult
import unnamed.OkashResponse
import unnamed.Resource
import unnamed.ResourceResponse
import unnamed.SuccessResource

class HomeResourceCallback(private val viewModel: OKashHomeViewModel) :
    (Resource<OkashResponse<ResourceResponse?>>) -> Unit {

    override fun invoke(resource: Resource<OkashResponse<ResourceResponse?>>) {

        if (resource is ErrorResult<OkashResponse<ResourceResponse?>>) {
            viewModel.homeResourceLiveData.postValue(null)
        } else if (resource is SuccessResource) {
            val response = resource.data
            if (response.isSuccess()) {
                viewModel.homeResourceLiveData.postValue(response.body)
            } else {
                viewModel.homeResourceLiveData.postValue(null)
            }
        }
    }
}
