/*
 * Turns the card-list reply into model.opayCards. A reply that has not failed publishes
 * body?.items. A failed reply, missing data or a network error publishes null. Loading is hidden
 * on success and error, and LOADING states are ignored.
 */
package team.okash.module.repaymentcard

import com.bridenia.cash.credit.okash.core.util.doNothing
import team.okash.net.Status
import unnamed.OkashResponse
import unnamed.OPayCardsRsp
import unnamed.Resource2

class GetOPayCardsCallback(private val model: OKashRepaymentBindCardModel) :
    (Resource2<OkashResponse<OPayCardsRsp>>?) -> Unit {
    override fun invoke(v: Resource2<OkashResponse<OPayCardsRsp>>?) {
        when (v?.status) {
            Status.SUCCESS -> {
                model.hideLoading()
                v?.data?.run {
                    model.opayCards.value = if (isFailed) {
                        null
                    } else {
                        this.body?.items
                    }
                } ?: run {
                    model.opayCards.value = null
                }
            }
            Status.ERROR -> {
                model.opayCards.value = null
                model.hideLoading()
            }
            Status.LOADING -> doNothing()
            else -> Unit
        }
    }

}
