package team.okash.module.loan.viewmodel

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.bridenia.cash.credit.okash.common.network.ApiService
import team.okash.ApiServiceFactory
import team.okash.analytics.OKashAnalytics
import team.okash.base.OKashBaseActivity
import team.okash.utils.createReviewGuideDialog
import unnamed.ApplyIdReq2
import unnamed.DialogHolder
import unnamed.FailureState
import unnamed.PrefsStore
import unnamed.WebServiceRepository
import unnamed.observeChanges

class OKashGooglePlayReviewModel(okashRepository: WebServiceRepository) : FailureState() {

    enum class IsShowPopup {
        NOT_SHOW, SHOW;
    }

    enum class PopSwitch {
        CLOSE, OPEN;
    }

    private fun saveApplyId(applyId: String) {
        PrefsStore.putString2("play_store_review_apply_id", applyId)
    }

    /** Asks the server whether the settled loan [applyId] gets a review prompt, and which one. */
    fun askForReview(activity: Activity, applyId: String) {
        ApiService.instance.request(ApiServiceFactory().showPraisePopup(ApplyIdReq2(applyId))) { it }
            .observeChanges(null, ShowGooglePlayReviewCallback(this, activity, applyId))
    }

    fun requestReview(activity: Activity, applyId: String) {
        OKashAnalytics.trackLocalEvent("google_popup_interface_calls")
        OKashAnalytics.reportEvent("OK_loanprogress_system_googlepopup_show")
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener { logReviewSuccess(it) }
            } else {
                // fall back to the in-app guide dialog
                showReviewPopup(activity, applyId)
            }
        }
    }

    fun showReviewPopup(activity: Activity, applyId: String) {
        val replyLocalId = PrefsStore.getString2("play_store_review_apply_id", "")
        val hasShown = replyLocalId == applyId
        if (!hasShown && activity is OKashBaseActivity) {
            activity.dialogManager.enqueueDialog(createReviewGuideDialog(activity),
                object : DialogHolder.DialogListener {
                    override fun onShow(dialog: Dialog) {
                        dialog.window?.apply {
                            setLayout(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            setGravity(Gravity.CENTER)
                        }
                        saveApplyId(applyId)
                        OKashAnalytics.reportEvent("OK_loanprogress_googlepopup_show")
                    }

                    override fun onDismiss(dialog: Dialog) {
                    }
                })
        }
    }

    companion object {
        private fun logReviewSuccess(task: Task<Void>) {
            OKashAnalytics.trackLocalEvent("google_popup_success")
            OKashAnalytics.reportEvent("OK_loanprogress_google_popup_success_click")
        }
    }
}
