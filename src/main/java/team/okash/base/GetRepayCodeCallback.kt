/*
 * Handles a repay-code response by storing the body of a successful result in the view model's
 * repayCode LiveData.
 */
package team.okash.base

import team.okash.bean.RepayCodeRsp
import unnamed.ErrorResult
import unnamed.OkashResponse
import unnamed.Resource
import unnamed.SuccessResource

class GetRepayCodeCallback(private val viewModel: OKashInviteEntryViewModel) :
    (Resource<OkashResponse<RepayCodeRsp>>) -> Unit {
    override fun invoke(it: Resource<OkashResponse<RepayCodeRsp>>) {
        if (it is ErrorResult) return
        // An unsuccessful response or a null body changes nothing, so observers keep the previous
        // code.
        if (it is SuccessResource && it.data.isSuccess()) {
            it.data.body?.let { repayCode ->
                viewModel.repayCode.value = repayCode
            }
        }
    }
}
