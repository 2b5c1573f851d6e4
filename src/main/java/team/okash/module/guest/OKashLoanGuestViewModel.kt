/*
 * Loads the guest loan products and the repayment trial through ApplyRepository and publishes them
 * as LiveData for OKashGuestFragment. products and trialItems are filled by the two requests.
 * terms is filled through setTerms when the fragment reacts to selectedProduct, which the fragment
 * writes itself. Each request first calls displayFailure and later reports its outcome through the
 * FailureState helpers.
 */
package team.okash.module.guest

import androidx.lifecycle.MutableLiveData
import com.bridenia.cash.credit.okash.core.util.doNothing
import team.okash.net.Status
import unnamed.ApplyRepository
import unnamed.ErrorResult
import unnamed.FailureState
import unnamed.InstalmentTerm
import unnamed.LoanProductReq
import unnamed.Product
import unnamed.SuccessResource
import unnamed.Trial
import unnamed.TrialReq
import unnamed.observeChanges
import unnamed.observeResource

class OKashLoanGuestViewModel(private val okashRepository: ApplyRepository) : FailureState() {

    val selectedProduct = MutableLiveData<Product>()
    val terms = MutableLiveData<List<InstalmentTerm>?>()
    val products = MutableLiveData<List<Product>>()
    val trialItems = MutableLiveData<List<Trial>?>()

    fun getLoanProducts(req: LoanProductReq){
        displayFailure()
        val future = okashRepository.fetchInfo(req)
        future.observeResource {
            // A null resource and the LOADING status change nothing. A success with null data is
            // reported with an empty message, and a result marked isFailed is reported with its
            // own message.
            when(it?.status) {
                Status.SUCCESS -> {
                    val result = it?.data
                    if (result == null) {
                        showFailure("")
                        hideFailure()
                    } else {
                        if (result.isFailed) {
                            showFailure(result.message)
                        } else {
                            hideFailure()
                            // Can publish null when the body has no product list, and the fragment
                            // treats null like an empty list.
                            products.value = result.body?.products
                        }
                    }
                }
                Status.ERROR -> {
                    showFailure("")
                    hideFailure()
                }
                Status.LOADING -> {
                    doNothing()
                }
                else -> {}
            }
        }
    }

    fun setTerms(ts: List<InstalmentTerm>?){
        terms.value = ts
    }

    fun trial(req: TrialReq){
        displayFailure()
        val future = okashRepository.fetchDictionary(req)
        future.observeChanges {
            when(it) {
                is ErrorResult -> {
                    // An error carrying no data or message is reported with an empty message.
                    val message = it.data?.message ?: ""
                    showFailure(message)
                    hideFailure()
                }
                is SuccessResource -> {
                    hideFailure()
                    val result = it.data
                    val trial = result.body
                    // A success without trial data publishes an empty list, which clears the
                    // repayment rows.
                    trialItems.value = trial?.trial ?: emptyList()
                }
                else -> {}
            }
        }
    }
}
