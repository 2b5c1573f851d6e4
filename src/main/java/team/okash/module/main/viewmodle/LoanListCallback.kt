/*
 * Processes the loan list response, then either refills the view model's loanList and signals
 * loanListDone or posts an error message.
 */
package team.okash.module.main.viewmodle

import team.okash.module.main.bean.LoanServiceItem
import team.okash.module.main.bean.LoanServiceRsp
import unnamed.ApiResponse
import unnamed.ErrorResult
import unnamed.Resource
import unnamed.R.string as StringIds
import unnamed.SuccessResource

class LoanListCallback(private val viewModel: team.okash.module.main.viewmodle.OKashMainViewModel) : (Resource<ApiResponse<LoanServiceRsp>>) -> Unit {
    override fun invoke(t: Resource<ApiResponse<LoanServiceRsp>>) {
        // Cleared before branching, so loading stops on every outcome.
        viewModel.loading.postValue(false)
        when (t) {
            is ErrorResult -> {
                // Falls back to the localized network error string when the error carries no
                // message.
                viewModel.errorMessage.postValue(t.data?.message ?: viewModel.app.getString(StringIds.okash_net_error_msg))
            }
            is SuccessResource -> {
                // An empty or missing category list counts as failure, so the previous loanList is
                // kept.
                if (t.data.isSuccess() && !t.data.body?.category.isNullOrEmpty()) {
                    viewModel.loanList.clear()
                    viewModel.loanList.addAll(t.data.body?.category as List<LoanServiceItem>)
                    // loanListDone carries no value; observers must read loanList itself.
                    viewModel.loanListDone.postValue(null)
                } else {
                    viewModel.errorMessage.postValue(t.data.message)
                }
            }
        }
    }

}
