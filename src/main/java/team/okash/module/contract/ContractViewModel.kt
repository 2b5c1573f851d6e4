/*
 * Loads contract templates and per-application contracts into LiveData, each behind its own config
 * switch. When the switch is not "1", the call fails, or the body is null, an empty list is
 * posted. An observer therefore always receives a list and never has to handle null.
 */
package team.okash.module.contract

import unnamed.ConfigCache
import unnamed.ContractRepository
import unnamed.ContractReq
import unnamed.ContractRsp
import unnamed.ErrorResult
import unnamed.FailureState
import unnamed.SuccessResource
import unnamed.TemplateRsp
import unnamed.observeChanges
import androidx.lifecycle.MutableLiveData

class ContractViewModel(private val repository: ContractRepository) : FailureState() {

    val templateList: MutableLiveData<List<TemplateRsp>> = MutableLiveData()
    val contractList: MutableLiveData<List<ContractRsp>> = MutableLiveData()

    fun loadTemplates() {
        // Any value other than "1" skips the network request.
        if (ConfigCache.getString("contract.switch.before", "0") == "1") {
            repository.getTemplates().observeChanges {
                when (it) {
                    is ErrorResult -> {
                        templateList.postValue(emptyList())
                    }
                    is SuccessResource -> {
                        templateList.postValue(it.data.body ?: emptyList())
                    }
                }
            }
        } else {
            templateList.postValue(emptyList())
        }
    }

    fun loadContracts(applyNo: String) {
        if (ConfigCache.getString("contract.switch.after", "0") == "1") {
            // postValue is used because the result may arrive off the main thread; only the last
            // value posted before the main thread runs is delivered.
            repository.getContracts(ContractReq(applyNo)).observeChanges {
                when (it) {
                    is ErrorResult -> {
                        contractList.postValue(emptyList())
                    }
                    is SuccessResource -> {
                        contractList.postValue(it.data.body ?: emptyList())
                    }
                }
            }
        } else {
            contractList.postValue(emptyList())
        }
    }
}
