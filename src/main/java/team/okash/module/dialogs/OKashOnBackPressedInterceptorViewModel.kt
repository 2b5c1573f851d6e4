/*
 * Decides what to show when the user tries to leave one of several loan flows, chosen by a scene
 * string such as "apply" or "repay". getRetainCoupon is the entry point: it first posts any cached
 * urge-to-stay config, then asks the repository for a retain coupon and falls back to a retain
 * popup if no coupon comes back. popupClick reports a popup click and, for coupon-sending apply or
 * repay scenes, starts a bounded polling loop that queries the coupon until it settles. Each
 * result reaches the UI through its own MutableLiveData, posted from the repository callbacks.
 */
package team.okash.module.dialogs

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import team.opay.easemoni.api.bean.RetainCouponRsp
import unnamed.CrashReporter
import unnamed.ErrorResult
import unnamed.FailureState
import unnamed.GsonUtils
import unnamed.OnBackPressedRepository
import unnamed.PopupClickReq
import unnamed.QueryCouponRequest
import unnamed.QuestionnairePopRequest
import unnamed.RetainCouponReq
import unnamed.RetainPopupRequest
import unnamed.RetainPopupRsp
import unnamed.SuccessResource
import unnamed.UrgeToStayRsp
import unnamed.ConfigCache
import unnamed.QuestionnairePopResponse
import unnamed.observeChanges
import unnamed.postOnMainThread
import androidx.lifecycle.MutableLiveData

class OKashOnBackPressedInterceptorViewModel(private val okashRepository: OnBackPressedRepository) : FailureState() {
    val retainCouponLiveData = MutableLiveData<RetainCouponRsp>()
    val retainPopupLiveData = MutableLiveData<RetainPopupRsp>()
    val urgeToStayLiveData = MutableLiveData<UrgeToStayRsp>()
    /**
     * Carries no data; a post here only signals that the polled coupon reached status 1.
     */
    val loadingLiveData = MutableLiveData<Unit>()
    val questionnaireLiveData = MutableLiveData<QuestionnairePopResponse>()

    /**
     * Runs loadUrgeToStay synchronously before the network call, so cached config can be posted
     * before the coupon answer arrives.
     */
    fun getRetainCoupon(req: RetainCouponReq) {
        loadUrgeToStay(req.scene)
        okashRepository.retainCoupon(req).observeChanges {
            // An error or an empty body both fall through to the retain popup with the same scene,
            // so the popup is only asked for when no coupon is shown.
            if (it is ErrorResult) {
                getRetainPopup(RetainPopupRequest(req.scene))
            } else if (it is SuccessResource) {
                val rsp = it.data.body
                if (rsp == null) {
                    getRetainPopup(RetainPopupRequest(req.scene))
                } else {
                    retainCouponLiveData.postValue(rsp)
                }
            }
        }
    }

    /**
     * Errors are dropped silently, and a response is posted only when both campaignId and
     * materialId are non-empty.
     */
    private fun getRetainPopup(req: RetainPopupRequest) {
        okashRepository.retainPopup(req).observeChanges {
            if (it is ErrorResult) {
            } else if (it is SuccessResource) {
                val rsp = it.data.body
                if (rsp != null && !TextUtils.isEmpty(rsp.campaignId) && !TextUtils.isEmpty(rsp.materialId)) {
                    retainPopupLiveData.postValue(rsp)
                }
            }
        }
    }

    /**
     * The lifecycle is only passed on to loopQueryCoupon, which checks it on every attempt so
     * polling stops once the screen is below STARTED.
     */
    fun popupClick(req: PopupClickReq, lifecycle: Lifecycle) {
        // Each path that does not start polling calls hideFailure; the polling path leaves that
        // call to loopQueryCoupon.
        displayFailure()
        okashRepository.popupClick(req).observeChanges {
            if (it is ErrorResult) {
                hideFailure()
            } else if (it is SuccessResource) {
                val e = it.data.body
                if (e != null) {
                    if (e.sendCoupon) {
                        when (req.scene) {
                            "apply", "repay" -> {
                                // Polls at most 5 times, 3 000 ms apart, and only this first call
                                // passes closeLoading as true.
                                loopQueryCoupon(
                                    QueryCouponRequest(req.scene, req.campaignId),
                                    3_000L,
                                    5,
                                    lifecycle,
                                    true
                                )
                            }
                            "kyc", "info1", "info2" -> {
                                hideFailure()
                            }
                        }
                    } else {
                        hideFailure()
                    }
                } else {
                    hideFailure()
                }
            }
        }
    }

    /**
     * Posts the questionnaire only when its linkUrl is non-empty; errors and empty bodies post
     * nothing.
     */
    fun questionnairesPop(req: QuestionnairePopRequest) {
        okashRepository.questionnaires(req).observeChanges {
            if (it is ErrorResult) {
            } else if (it is SuccessResource) {
                val questionnaire = it.data.body
                if (questionnaire != null && !TextUtils.isEmpty(questionnaire.linkUrl)) questionnaireLiveData.postValue(questionnaire)
            }
        }
    }

    private fun loadUrgeToStay(scene: String) {
        // Config key holding the urge-to-stay content for this scene
        val key = when (scene) {
            "apply" -> {
                "urgeToStayloanApply"
            }
            "repay" -> {
                "urgeToStayCashierPage"
            }
            "kyc" -> {
                "urgeToStayKyc"
            }
            "info1" -> {
                "urgeToStayInfo1"
            }
            "info2" -> {
                "urgeToStayInfo2"
            }
            else -> ""

        }
        // An empty or missing config string skips parsing, so nothing is posted.
        val configJson = ConfigCache.getString(key, "")
        if (!TextUtils.isEmpty(configJson)) {
            var urgeToStay: UrgeToStayRsp? = null
            // A parse failure is recorded through CrashReporter and leaves urgeToStay null, so no
            // value is posted.
            try {
                urgeToStay = GsonUtils.fromJson<UrgeToStayRsp>(configJson, UrgeToStayRsp::class.java)
            } catch (e: Throwable) {
                CrashReporter.getInstance().recordException(e)
            }
            if (urgeToStay != null) {
                urgeToStayLiveData.postValue(urgeToStay)
            }
        }
    }

    /**
     * times counts the attempts left: with 5, the calls run with 5, 4, 3, 2 and 1, and a sixth
     * call with 0 only calls hideFailure and stops.
     */
    private fun loopQueryCoupon(req: QueryCouponRequest, delay: Long, times: Int, lifecycle: Lifecycle, closeLoading: Boolean) {
        if (times < 1 || !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            hideFailure()
        } else {
            // Cleared once the query settles, so the delayed hide below is skipped
            var taskTag = true
            if (closeLoading) {
                // Armed only on the first attempt, this 3 000 ms timer calls hideFailure unless
                // that attempt has already settled the coupon.
                postOnMainThread(3_000L) {
                    if (taskTag) {
                        hideFailure()
                    }
                }
            }
            okashRepository.queryCoupon(req).observeChanges {
                if (it is ErrorResult) {
                    // Errors are retried like a pending status, each retry costing one attempt
                    // after the given delay.
                    postOnMainThread(delay) {
                        loopQueryCoupon(req, delay, times - 1, lifecycle, false)
                    }
                } else if (it is SuccessResource) {
                    val g = it.data.body
                    if (g != null) {
                        // Status 1 signals success through loadingLiveData; 2 and -1 end the loop
                        // without a signal; 0, any other value, or an empty body schedules the
                        // next attempt.
                        if (g.status == 1) {
                            loadingLiveData.postValue(null)
                            // Retries pass closeLoading as false, so only a result from the first
                            // attempt cancels the timer.
                            if (closeLoading) taskTag = false
                            hideFailure()
                        } else if (g.status == 2 || g.status == -1) {
                            if (closeLoading) taskTag = false
                            hideFailure()
                        } else if (g.status == 0) {
                            postOnMainThread(delay) {
                                loopQueryCoupon(req, delay, times - 1, lifecycle, false)
                            }
                        } else {
                            postOnMainThread(delay) {
                                loopQueryCoupon(req, delay, times - 1, lifecycle, false)
                            }
                        }
                    } else {
                        postOnMainThread(delay) {
                            loopQueryCoupon(req, delay, times - 1, lifecycle, false)
                        }
                    }
                }
            }
        }
    }
}
