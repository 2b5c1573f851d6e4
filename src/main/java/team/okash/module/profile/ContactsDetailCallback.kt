/*
 * Routes a contact-details request result into the model: a non-failed success posts the body to
 * contactsDetail, a failed response shows its message, and missing data or an error shows a
 * generic failure.
 */
package team.okash.module.profile

import com.bridenia.cash.credit.okash.core.util.doNothing
import unnamed.OkashResponse
import unnamed.Resource2
import team.okash.net.Status

class ContactsDetailCallback constructor(
    private val model: OKashProfileContactModel
) : (Resource2<OkashResponse<Any?>>?) -> Unit {

    override fun invoke(it: Resource2<OkashResponse<Any?>>?) {
        when (it?.status) {
            Status.SUCCESS -> {
                it?.data?.let { response ->
                    if (response.isFailed) {
                        model.showFailure(response.message)
                    } else {
                        model.contactsDetail.postValue(response.body)
                    }
                } ?: model.displayFailure()
                // Called after each success outcome, following whichever failure call or post ran
                // above.
                model.hideFailure()
            }
            Status.ERROR -> {
                model.displayFailure()
                model.hideFailure()
            }
            Status.LOADING -> doNothing
            else -> {
            }
        }
    }

}
