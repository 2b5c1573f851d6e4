/*
 * Loads the invite screen's data from InviteHomeRepository and exposes it as LiveData for the UI
 * to observe. Each loader sets the shared loading flag, subscribes to a repository source through
 * observeChanges, and clears the flag when a result arrives. It then routes the outcome either
 * into its data holder or into errorMessage. Both loaders share loading and errorMessage, so the
 * first response to arrive clears loading even if the other request is still pending.
 */
package team.okash.module.invitation.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bridenia.cash.credit.okash.R
import com.bridenia.cash.credit.okash.core.util.doNothing
import unnamed.ErrorResult
import unnamed.FailureState
import unnamed.InviteConfig
import unnamed.InviteHomeRepository
import unnamed.ShareBean
import unnamed.SuccessResource
import unnamed.observeChanges

class InviteHomeViewModel(val app: Application, private val repository: InviteHomeRepository) : FailureState() {
    /**
     * Starts as an empty string; a failure replaces it with the server's message or the localized
     * network-error text.
     */
    var errorMessage = MutableLiveData<String>("")
    var loading: MutableLiveData<Boolean> =  MutableLiveData<Boolean>()
    var inviteCode: MutableLiveData<String> = MutableLiveData<String>("")
    var inviteInfo: MutableLiveData<ShareBean> = MutableLiveData<ShareBean>()
    var inviteConfig: MutableLiveData<InviteConfig> = MutableLiveData<InviteConfig>()

    /**
     * Sets loading with setValue, so this must be called on the main thread; getInviteConfig has
     * the same requirement.
     */
    fun getInviteType(){
        loading.value = true
        repository.inviteType.observeChanges {
            loading.value = false
            when(it) {
                is ErrorResult -> {
                    // The error result's own message is used when present; otherwise the localized
                    // network-error string is used.
                    errorMessage.value = it.data?.message ?: app.getString(R.string.common_network_error).also { doNothing }
                }
                is SuccessResource -> {
                    if (it.data.isSuccess()) {
                        val data = it.data.body
                        // Items are applied in list order, so with duplicate types the last one
                        // wins: a body holding type 2 "A" then type 2 "B" leaves inviteCode at
                        // "B". Types other than 1 and 2 are ignored, and a null or empty list goes
                        // to the network-error branch.
                        if (!data.isNullOrEmpty()) for(item in data){
                            // type 1 carries the share content, type 2 the invite code
                            when(item.type){
                                1->{
                                    inviteInfo.value = ShareBean(item.value, item.shareText)
                                }
                                2->{
                                    inviteCode.value = item.value
                                }
                            }
                        }
                        else errorMessage.postValue(app.getString(R.string.common_network_error).also { doNothing })
                    }else{
                        errorMessage.postValue(app.getString(R.string.common_network_error).also { doNothing })
                    }
                }
            }
        }
    }

    fun getInviteConfig(){
        loading.value = true
        repository.inviteConfig.observeChanges{
            loading.value = false
            when(it){
                is ErrorResult -> errorMessage.value = it.data?.message ?: app.getString(R.string.common_network_error).also { doNothing }
                is SuccessResource -> {
                    if (it.data.isSuccess()) {
                        val data = it.data.body
                        // A response marked successful but with a null body is still reported as a
                        // network error, and inviteConfig keeps its previous value.
                        if (data!=null) inviteConfig.value = data
                        else errorMessage.postValue(app.getString(R.string.common_network_error).also { doNothing })
                    }else{
                        errorMessage.postValue(app.getString(R.string.common_network_error).also { doNothing })
                    }
                }
            }
        }
    }
}
