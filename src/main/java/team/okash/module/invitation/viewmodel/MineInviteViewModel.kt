/*
 * Fetches the user's invite income and user count from MineInviteRepository and publishes them to
 * inviteIncome, with failures sent to errorMessage. getInviteIncomeAndUserCount sets loading
 * before subscribing and clears it on any result. It then uses the body, the error message or the
 * generic network-error text, depending on the outcome.
 */
package team.okash.module.invitation.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bridenia.cash.credit.okash.R
import com.bridenia.cash.credit.okash.core.util.doNothing
import unnamed.ErrorResult
import unnamed.FailureState
import unnamed.InviteIncome
import unnamed.MineInviteRepository
import unnamed.SuccessResource
import unnamed.observeChanges

class MineInviteViewModel(val app: Application, private val repository: MineInviteRepository) : FailureState() {
    var errorMessage = MutableLiveData<String>("")
    var loading: MutableLiveData<Boolean> =  MutableLiveData<Boolean>()
    var inviteIncome: MutableLiveData<InviteIncome> = MutableLiveData<InviteIncome>()

    fun getInviteIncomeAndUserCount(){
        loading.value = true
        repository.inviteIncomeAndUserCount.observeChanges{
            loading.value = false
            when(it){
                is ErrorResult -> errorMessage.value = it.data?.message ?: app.getString(R.string.common_network_error).also { doNothing }
                is SuccessResource -> {
                    if (it.data.isSuccess()) {
                        val data = it.data.body
                        // Only a successful response with a non-null body updates inviteIncome. A
                        // null body or an unsuccessful response leaves the previous value in place
                        // and posts the network-error text.
                        if (data!=null) inviteIncome.value = data
                        else errorMessage.postValue(app.getString(R.string.common_network_error).also { doNothing })
                    }else{
                        errorMessage.postValue(app.getString(R.string.common_network_error).also { doNothing })
                    }
                }
            }
        }
    }
}
