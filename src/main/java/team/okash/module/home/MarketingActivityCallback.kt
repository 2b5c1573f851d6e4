/*
 * Feeds marketing-activity request results into the view model's marketingActivityLiveData. An
 * ErrorResult posts a newly constructed MarketingActivityResponse rather than null. A
 * SuccessResource posts the response body without checking isSuccess, and any other state posts
 * nothing.
 */
package team.okash.module.home

import unnamed.ErrorResult
import unnamed.MarketingActivityResponse
import unnamed.OkashResponse
import unnamed.Resource
import unnamed.SuccessResource

class MarketingActivityCallback(private val viewModel: OKashHomeViewModel) :
    (Resource<OkashResponse<MarketingActivityResponse>>) -> Unit {

    override fun invoke(resource: Resource<OkashResponse<MarketingActivityResponse>>) {

        if (resource is ErrorResult<OkashResponse<MarketingActivityResponse>>) {
            viewModel.marketingActivityLiveData.postValue(MarketingActivityResponse())
        } else if (resource is SuccessResource<OkashResponse<MarketingActivityResponse>>) {
            viewModel.marketingActivityLiveData.postValue(resource.data.body)
        }
    }
}
