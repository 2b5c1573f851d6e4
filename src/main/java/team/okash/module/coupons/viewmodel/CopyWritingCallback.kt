package team.okash.module.coupons.viewmodel

import unnamed.ErrorResult
import unnamed.OkashResponse
import unnamed.Resource
import unnamed.SuccessResource

// Shows the error message on failure, otherwise posts the response body as an event
class CopyWritingCallback(private val model: OKashCouponsUseViewModel) :
    ((Resource<OkashResponse<Any>>) -> Unit) {
    override fun invoke(t: Resource<OkashResponse<Any>>) {
        // hideFailure runs first in both branches, so any failure already shown is cleared before
        // the new state.
        if (t is ErrorResult) {
            model.hideFailure()
            model.showFailure(t.data?.message)
        } else if (t is SuccessResource) {
            model.hideFailure()
            // postValue lets this run off the main thread.
            model.eventSignal.postValue(t.data.body)
        }
    }
}
