/*
 * Posts the body of a successful lending-channel response to the view model's lendingChannel, even
 * when that body is null; any other result is dropped without touching the failure state.
 */
package team.okash.module.loan.viewmodel

import team.okash.bean.OKashLendingChannelItem
import unnamed.OkashResponse
import unnamed.Resource
import unnamed.SuccessResource

internal class LendingChannelCallback(val model:OKashOpayAccountViewModel) : (Resource<OkashResponse<OKashLendingChannelItem>>) -> Unit {
    override fun invoke(response: Resource<OkashResponse<OKashLendingChannelItem>>) {
       if (response is SuccessResource) {
           model.lendingChannel.postValue(response.data.body)
       }
    }

}
