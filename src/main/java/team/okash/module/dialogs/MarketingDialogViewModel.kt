/*
 * Drives the marketing coupon flow: it loads dialog data into couponDialogs, claims a coupon and
 * polls until the server reports it sent, and reports dialog display. receiveCoupon shows the
 * failure/loading state, marks couponPending and starts a 3-second timer that toasts an error if
 * still pending. It then requests the coupon and, on success, hands off to queryCoupon, which
 * polls every 3 seconds. couponPending is shared by the timer and the polling; every terminal path
 * clears it. Only a confirmed send emits couponGranted.
 */
package team.okash.module.dialogs

import androidx.lifecycle.Lifecycle

import team.okash.utils.showToast

import unnamed.ApplicationHolder
import unnamed.CouponDialogReq
import unnamed.CouponDialogRsp
import unnamed.ErrorResult
import unnamed.FailureState
import unnamed.LoanApiRepository
import unnamed.QueryCouponRequest
import unnamed.ReceiveCouponRequest
import unnamed.ReportCouponDialogRequest
import unnamed.R.string as Strings
import unnamed.SuccessResource
import unnamed.observeChanges
import unnamed.postOnMainThread
import androidx.lifecycle.MutableLiveData

class MarketingDialogViewModel(
    private val okashRepository: LoanApiRepository,
) : FailureState() {
    val couponDialogs = MutableLiveData<CouponDialogRsp>()
    val couponGranted = MutableLiveData<Unit>()
    var couponPending: Boolean = true
    fun getCouponDialogs(req: CouponDialogReq) {
        okashRepository.fetchUserInfo(req).observeChanges {
            when (it) {
                is ErrorResult -> {}
                is SuccessResource -> {
                    // A missing body posts nothing, and errors are ignored.
                    it.data.body?.run {
                        couponDialogs.postValue(this)
                    }
                }
            }
        }
    }

    // Polls the coupon state, retrying after [delay] while attempts remain and the lifecycle is started.
    private fun queryCoupon(req: QueryCouponRequest, delay: Long, times: Int, lifecycle: Lifecycle) {
        // With times = 5 the poll runs at 5, 4, 3 and 2, so at most four requests. It also stops
        // early once the lifecycle drops below STARTED. Stopping clears the pending state without
        // emitting couponGranted.
        if (times <= 1 || lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED).not()) {
            couponPending = false
            hideFailure()
            return
        }
        okashRepository.fetchLoanRecords(req).observeChanges {
            when (it) {
                is ErrorResult -> {
                    postOnMainThread(delay) {
                        queryCoupon(req, delay, times - 1, lifecycle)
                    }
                }
                is SuccessResource -> {
                    // A null body or a false flag counts as not yet sent and schedules another
                    // attempt, the same as an error.
                    if (it.data.body?.sendCoupon == true) {
                        couponPending = false
                        hideFailure()
                        // Posting null just signals observers that the coupon arrived.
                        couponGranted.postValue(null)
                    } else {
                        postOnMainThread(delay) {
                            queryCoupon(req, delay, times - 1, lifecycle)
                        }
                    }
                }
            }
        }
    }

    fun receiveCoupon(req: ReceiveCouponRequest, lifecycle: Lifecycle) {
        displayFailure()
        couponPending = true
        // After 3 seconds the timer hides the state and toasts, but it does not stop polling. A
        // later confirmed send still emits couponGranted.
        postOnMainThread(3 * 1000L) {
            if (couponPending) {
                hideFailure()
                ApplicationHolder.application.showToast(ApplicationHolder.application.getString(Strings.okash_coupon_err))
            }
        }
        okashRepository.fetchNotice(req).observeChanges {
            when (it) {
                is ErrorResult -> {
                    hideFailure()
                    couponPending = false
                }
                is SuccessResource -> {
                    queryCoupon(
                        QueryCouponRequest(req.pageCode, req.ruleId),
                        3 * 1000L,
                        5,
                        lifecycle,
                    )
                }
            }
        }
    }

    /**
     * Only sends the report; either outcome is ignored.
     */
    fun reportDialog2Server(req: ReportCouponDialogRequest) {
        okashRepository.fetchBanner(req).observeChanges {
            when (it) {
                is ErrorResult -> {}
                is SuccessResource -> {}
            }
        }
    }
}
