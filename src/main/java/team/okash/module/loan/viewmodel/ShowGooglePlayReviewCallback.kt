package team.okash.module.loan.viewmodel

import android.app.Activity
import team.okash.utils.isPackageInstalled
import unnamed.ApiResponse
import unnamed.ErrorResult
import unnamed.GooglePlayReviewResponse
import unnamed.Resource
import unnamed.SuccessResource

class ShowGooglePlayReviewCallback(
    private val model: OKashGooglePlayReviewModel,
    private val activity: Activity,
    private val applyId: String
) : (Resource<ApiResponse<GooglePlayReviewResponse>>) -> Unit {

    override fun invoke(it: Resource<ApiResponse<GooglePlayReviewResponse>>) {
        when (it) {
            is ErrorResult -> {
                model.showReviewPopup(activity, applyId)
            }
            is SuccessResource -> {
                it.data.body?.also { data ->
                    if (data.isShowPopup == OKashGooglePlayReviewModel.IsShowPopup.NOT_SHOW.ordinal) return

                    if (activity.applicationContext.isPackageInstalled("com.android.vending")) {
                        when (data.openSwitch) {
                            OKashGooglePlayReviewModel.PopSwitch.OPEN.ordinal -> {
                                model.requestReview(activity, applyId)
                            }
                            OKashGooglePlayReviewModel.PopSwitch.CLOSE.ordinal -> {
                                model.showReviewPopup(activity, applyId)
                            }
                        }
                    } else {
                        model.showReviewPopup(activity, applyId)
                    }
                }
            }
        }
    }
}
