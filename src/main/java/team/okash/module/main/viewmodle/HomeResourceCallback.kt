/*
 * Turns the home resource request result into a value posted to the view model's homeResource
 * LiveData.
 */
package team.okash.module.main.viewmodle

import unnamed.ApiResponse
import unnamed.ErrorResult
import unnamed.Resource
import unnamed.ResourceResponse
import unnamed.SuccessResource

class HomeResourceCallback(private val viewModel: team.okash.module.main.viewmodle.OKashMainViewModel
) : (Resource<ApiResponse<ResourceResponse>>) -> Unit {
    override fun invoke(t: Resource<ApiResponse<ResourceResponse>>) {
        // Every failure path posts null, so observers see null both on an error result and on a
        // response whose isSuccess() is false.
        when (t) {
            is ErrorResult -> {
                viewModel.homeResource.postValue(null)
            }
            is SuccessResource -> {
                if (t.data.isSuccess()) {
                    viewModel.homeResource.postValue(t.data.body)
                } else {
                    viewModel.homeResource.postValue(null)
                }
            }
        }
    }
}
