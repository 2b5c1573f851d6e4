/*
 * Handles the reply to binding OPay cards. A successful reply with head code 200 sends the
 * action-status broadcast and fires bindSuccessEvent. Any other reply, or missing data or an
 * error, shows the card error dialog. Loading is hidden on success and error; LOADING states are
 * ignored.
 */
package team.okash.module.repaymentcard

import com.bridenia.cash.credit.okash.core.util.doNothing
import team.okash.net.Status
import unnamed.BroadcastHelper
import unnamed.OkashResponse
import unnamed.Resource2

class BindOPayCardsCallback(private val model: OKashRepaymentBindCardModel) :
    (Resource2<OkashResponse<Any>>?) -> Unit {
    override fun invoke(v: Resource2<OkashResponse<Any>>?) {
        when (v?.status) {
            Status.SUCCESS -> {
                model.hideLoading()
                v?.data?.run {
                    if (this.head?.code == 200) {
                        BroadcastHelper.sendActionType("team.okash.actionstatus_changed")
                        // Setting null still notifies observers, so this Void? LiveData works as a
                        // signal with no data.
                        model.bindSuccessEvent.value = null
                    } else {
                        model.showCardError(this.message)
                    }
                } ?: model.showCardError()
            }
            Status.ERROR -> {
                model.showCardError()
                model.hideLoading()
            }
            Status.LOADING -> doNothing()
            else -> Unit
        }
    }

}
