/*
 * Writes the reply's amount into model.paymentAmount. A failed reply reports the server message
 * through model.postError, and missing data or a request error reports the default message. Unlike
 * the other callbacks, it never changes loading.
 */
package team.okash.module.repaymentcard

import com.bridenia.cash.credit.okash.core.util.doNothing
import team.okash.net.Status
import unnamed.BindCardPaymentRsp
import unnamed.OkashResponse
import unnamed.Resource2

class GetPaymentCallback(private val model: OKashRepaymentBindCardModel) :
    (Resource2<OkashResponse<BindCardPaymentRsp>>?) -> Unit {
    override fun invoke(v: Resource2<OkashResponse<BindCardPaymentRsp>>?) {
        when (v?.status) {
            Status.SUCCESS -> {
                v?.data?.run {
                    model.paymentAmount.value = if (isFailed) {
                        model.postError(message)
                        // return leaves invoke, so paymentAmount keeps its old value when the
                        // reply failed or when amount is null.
                        return
                    } else {
                        this.body?.amount ?: return
                    }
                } ?: model.postError()
            }
            Status.ERROR -> {
                model.postError()
            }
            Status.LOADING -> doNothing()
            else -> Unit
        }
    }

}
