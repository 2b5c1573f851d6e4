/*
 * Passes the body of a successful marketing-coupon response, which may be null, to the view
 * model's marketingCouponLiveData. An ErrorResult posts nothing, so observers keep whatever value
 * they last received.
 */
package team.okash.module.home

import unnamed.ErrorResult
import unnamed.MarketingCouponRsp
import unnamed.OkashResponse
import unnamed.Resource
import unnamed.SuccessResource

class MarketingCouponCallback(private val viewModel: OKashHomeViewModel) :
    (Resource<OkashResponse<MarketingCouponRsp?>>) -> Unit {

    override fun invoke(resource: Resource<OkashResponse<MarketingCouponRsp?>>) {
        if (resource is ErrorResult<OkashResponse<MarketingCouponRsp?>>) {

        } else if (resource is SuccessResource) {
            val marketingCouponRsp = resource.data.body
            viewModel.marketingCouponLiveData.postValue(marketingCouponRsp)
        }
    }
}
