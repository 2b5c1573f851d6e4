/*
 * Shows a retention dialog offering a coupon; `create` packs a position code and a
 * `RetainCouponRsp` into the fragment arguments, and `showRetainCoupon` then stores the quit
 * callback, shows the dialog and reports a show event. `onViewCreated` reads the arguments again,
 * fills in the coupon texts and, near expiry, runs a live countdown. It also wires three buttons,
 * and each one dismisses the dialog and reports a click event chosen by the position code. Only
 * the quit button also runs the stored callback. View lookups go through `findCachedView`, whose
 * cache is emptied when the view is destroyed.
 */
package team.okash.module.dialogs

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import team.okash.R
import team.okash.analytics.OKashAnalytics
import unnamed.ApplicationHolder
import unnamed.BaseDialogFragment
import unnamed.CountDownTimerViewModel
import unnamed.getScreenWidth
import unnamed.setClickListener
import team.opay.easemoni.api.bean.RetainCouponRsp

class OKashRetainCouponDialog : BaseDialogFragment() {
    /**
     * Maps a view id to the view found for it, filled lazily by `findCachedView`.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Picks which analytics event name each show or click reports; an empty or unmatched code
     * reports nothing.
     */
    private var positionCode = ""
    /**
     * Set only through `showRetainCoupon` and run only by the quit button.
     */
    private var quitCallback: (() -> Unit)? = null

    fun showRetainCoupon(fragmentManager: FragmentManager, callback: (() -> Unit)?) {
        quitCallback = callback
        // Read here, before showing, so the show event below uses the code passed to `create`.
        positionCode = arguments?.getString("POSITION_CODE") ?: ""

        this.show(fragmentManager, "EMRetainCouponDialog")

        when (positionCode) {
            "kyc" -> {
                trackEvent("OK_face_coupon_retainwin_show")
            }

            "apply" -> {
                trackEvent("OK_offer_coupon_retainwin_show")
            }

            "info1" -> {
                trackEvent("OK_info1_coupon_retainwin_show")
            }

            "info2" -> {
                trackEvent("OK_info2_coupon_retainwin_show")
            }

            "repay" -> {
                trackEvent("OK_payment_coupon_retainwin_show")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.OKashRetainCouponDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.okash_dialog_retain_coupon, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            this.setGravity(Gravity.CENTER)
            // The dialog is 85% of the screen width, e.g. 1080 px gives 918 px; its height follows
            // the content.
            this.setLayout((getScreenWidth(context) * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            this.setBackgroundDrawableResource(R.drawable.okash_transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (dialog != null) {
            // Back press and outside taps are disabled, so the dialog closes only through its
            // three buttons.
            isCancelable = false
            dialog!!.setCanceledOnTouchOutside(false)
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            positionCode = arguments?.getString("POSITION_CODE") ?: ""
        } else {
            positionCode =
                arguments?.getString("POSITION_CODE", "") ?: ""
        }

        // API 33 and above use the typed lookup; older versions use the untyped call and rely on
        // the type check below.
        val dialogData = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("DIALOG_DATA")
        } else {
            arguments?.getSerializable("DIALOG_DATA", RetainCouponRsp::class.java)
        }

        // Missing or wrong-typed data closes the dialog at once, before any text is bound.
        if (dialogData !is RetainCouponRsp) {
            dismiss()
            return
        }
        val rsp = dialogData

        (findCachedView(R.id.retain_coupon_title) as TextView).text = rsp.title
        (findCachedView(R.id.retain_coupon_value) as TextView).text = rsp.couponValue
        (findCachedView(R.id.retain_coupon_name) as TextView).text = rsp.couponName

        // `expireTime` is compared with the wall clock in milliseconds; a coupon that has already
        // expired hides the countdown.
        val delta = rsp.expireTime - System.currentTimeMillis()
        if (delta > 0) {
            (findCachedView(R.id.okash_countdown_area) as ConstraintLayout).visibility = View.VISIBLE

            // Example: a delta of 5,430,000 ms gives 1 hour, 1,830,000 / 60,000 = 30 minutes and
            // 30,000 / 1,000 = 30 seconds.
            var hours = delta / 3600000
            var minutes = (delta % 3600000) / 60000
            var seconds = (delta % 60000) / 1000

            // Hides the countdown when more than `countdownThreshold` whole hours remain. With a
            // threshold of 2, 2:00:00 still shows it but 2:00:01 hides it; leftover milliseconds
            // are ignored.
            if (hours >= rsp.countdownThreshold
                && (hours != rsp.countdownThreshold || minutes != 0L || seconds != 0L)
            ) {
                (findCachedView(R.id.okash_countdown_area) as ConstraintLayout).visibility = View.GONE
            } else {
                // The timer is created per view, and its observer is tied to `viewLifecycleOwner`,
                // so updates stop when the view is destroyed.
                val countDownViewModel = CountDownTimerViewModel(ApplicationHolder.application)
                countDownViewModel.getCountDownLiveData().observe(viewLifecycleOwner) {
                    // Each tick recomputes from the clock instead of counting down a stored value.
                    val delta2 = rsp.expireTime - System.currentTimeMillis()
                    if (delta2 >= 0) {
                        hours = delta2 / 3600000
                        minutes = (delta2 % 3600000) / 60000
                        seconds = (delta2 % 60000) / 1000

                        // Hours are capped at "99" and zero-padded to two digits, e.g. 7 gives
                        // "07".
                        val hourStr = if (hours > 99) {
                            "99"
                        } else if (hours <= 9) {
                            "0$hours"
                        } else {
                            "$hours"
                        }

                        val minStr = if (minutes <= 9) "0$minutes" else "$minutes"
                        val secStr = if (seconds <= 9) "0$seconds" else "$seconds"

                        (findCachedView(R.id.okash_countdown_hour) as TextView).text = (hourStr)
                        (findCachedView(R.id.okash_countdown_minute) as TextView).text = (minStr)
                        (findCachedView(R.id.okash_countdown_second) as TextView).text = (secStr)
                    } else {
                        // Once past expiry, the timer stops and all fields show "00".
                        countDownViewModel.stopCountDown()
                        (findCachedView(R.id.okash_countdown_hour) as TextView).text = ("00")
                        (findCachedView(R.id.okash_countdown_minute) as TextView).text = ("00")
                        (findCachedView(R.id.okash_countdown_second) as TextView).text = ("00")
                    }
                }
                countDownViewModel.startCountDown(viewLifecycleOwner)
            }

        } else (findCachedView(R.id.okash_countdown_area) as ConstraintLayout).visibility = View.GONE

        (findCachedView(R.id.retain_coupon_stay_here) as TextView).setClickListener {
            // "Stay" only dismisses and reports; the quit callback is not run.
            dismiss()

            when (positionCode) {
                "kyc" -> {
                    trackEvent("OK_face_coupon_retainwin_stay_click")
                }

                "apply" -> {
                    trackEvent("OK_offer_coupon_retainwin_stay_click")
                }

                "info1" -> {
                    trackEvent("OK_info1_coupon_retainwin_stay_click")
                }

                "info2" -> {
                    trackEvent("OK_info2_coupon_retainwin_stay_click")
                }

                "repay" -> {
                    trackEvent("OK_payment_coupon_retainwin_stay_click")
                }
            }
        }

        (findCachedView(R.id.retain_coupon_quit) as TextView).setClickListener {
            dismiss()

            when (positionCode) {
                "kyc" -> {
                    trackEvent("OK_face_coupon_retainwin_quit_click")
                }

                "apply" -> {
                    trackEvent("OK_offer_coupon_retainwin_quit_click")
                }

                "info1" -> {
                    trackEvent("OK_info1_coupon_retainwin_quit_click")
                }

                "info2" -> {
                    trackEvent("OK_info2_coupon_retainwin_quit_click")
                }

                "repay" -> {
                    trackEvent("OK_payment_coupon_retainwin_quit_click")
                }
            }

            // The caller's callback runs after the dialog is dismissed and the event is reported.
            quitCallback?.invoke()
        }

        (findCachedView(R.id.retain_coupon_close) as AppCompatImageView).setClickListener {
            // The close icon behaves like "stay": it dismisses and reports, with no callback.
            dismiss()

            when (positionCode) {
                "kyc" -> {
                    trackEvent("OK_face_coupon_retainwin_x_click")
                }

                "apply" -> {
                    trackEvent("OK_offer_coupon_retainwin_x_click")
                }

                "info1" -> {
                    trackEvent("OK_info1_coupon_retainwin_x_click")
                }

                "info2" -> {
                    trackEvent("OK_info2_coupon_retainwin_x_click")
                }

                "repay" -> {
                    trackEvent("OK_payment_coupon_retainwin_x_click")
                }
            }
        }
    }

    companion object {
        /**
         * Builds the dialog with its required arguments; an instance made without them dismisses
         * itself in `onViewCreated` because `DIALOG_DATA` is missing.
         */
        fun create(positionCode: String, data: RetainCouponRsp): OKashRetainCouponDialog {
            val instance = OKashRetainCouponDialog()

            instance.arguments = Bundle().apply {
                putString("POSITION_CODE", positionCode)
                putSerializable("DIALOG_DATA", data)
            }
            return instance
        }
    }

    /**
     * Forwards the event name and any key/value pairs to `OKashAnalytics`; every call in this
     * class passes none.
     */
    fun trackEvent(eventName: String, vararg eventValues: Pair<String, String>) {
        OKashAnalytics.reportEvent(eventName, *eventValues)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache keeps views from a destroyed hierarchy from being returned after the
        // view is recreated.
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * Returns the cached view, or else looks it up under the root view and caches only non-null
     * hits. It returns null when no view exists; callers cast with `as`, so a null result would
     * throw there.
     */
    fun findCachedView(id: Int): View? {
        val viewMap = viewCache
        var cacheView = viewMap[id]
        if (cacheView == null) {
            val parentView = view
            if (parentView == null) {
                cacheView = null
            } else {
                cacheView = parentView.findViewById(id)
                if (cacheView != null) viewMap[id] = cacheView
            }
        }
        return cacheView
    }
}
