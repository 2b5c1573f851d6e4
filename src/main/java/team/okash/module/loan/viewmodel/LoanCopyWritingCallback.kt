/*
 * Splits a successful loan copy-writing response between two LiveData of
 * OKashOpayAccountViewModel: usedCoupon goes to loanCopyWriting and noUsedCoupon goes to loanInfo.
 */
package team.okash.module.loan.viewmodel

import unnamed.OkashResponse
import unnamed.ProcessLoanCopyWritingRsp
import unnamed.Resource
import unnamed.SuccessResource

internal class LoanCopyWritingCallback(private val model: OKashOpayAccountViewModel) :
    (Resource<OkashResponse<ProcessLoanCopyWritingRsp>>) -> Unit {
    override fun invoke(response: Resource<OkashResponse<ProcessLoanCopyWritingRsp>>) {
        if (response is SuccessResource) {
            // Each part is posted only when non-null, so both, one or neither may update; errors
            // and a null body change nothing.
            response.data.body?.let { bodyBean ->
                bodyBean.usedCoupon?.let {
                    model.loanCopyWriting.postValue(it)
                }
                bodyBean.noUsedCoupon?.let {
                    model.loanInfo.postValue(it)
                }
            }

        }
    }
}
