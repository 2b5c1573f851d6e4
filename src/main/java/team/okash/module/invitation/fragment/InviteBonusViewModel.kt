/*
 * Fetches the user's own invite bonus and publishes it through bonusData. A failed call, or a
 * reply whose isSuccess() is false, goes to showFailure with its message instead.
 */
package team.okash.module.invitation.fragment

import androidx.lifecycle.MutableLiveData
import team.okash.bean.InviteBonusRsp
import unnamed.ErrorResult
import unnamed.FailureState
import unnamed.InviteBonusRepository
import unnamed.SuccessResource
import unnamed.observeChanges

class InviteBonusViewModel(
    private val okashRepository: InviteBonusRepository
) : FailureState() {

    val bonusData = MutableLiveData<InviteBonusRsp>()

    fun loadMineInviteBonus() {
        displayFailure()
        okashRepository.getMineInviteBonus().observeChanges { result ->
            hideFailure()
            if (result is ErrorResult) {

                showFailure(result.data?.message)

            } else if (result is SuccessResource) {
                if (result.data.isSuccess()) {
                    bonusData.value = result.data.body
                } else {
                    showFailure(result.data.message)
                }
            }
        }
    }

}
