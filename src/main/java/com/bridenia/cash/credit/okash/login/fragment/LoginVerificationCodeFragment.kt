/*
 * Runs the screen where the user enters a one-time code: it asks for an SMS code, shows a resend
 * countdown, offers other delivery channels, fills the code in from incoming messages, and sends a
 * complete numeric code to the shared view model. onViewCreated binds the LiveData observers and
 * then either requests a code or starts the countdown. Each countdown tick refreshes the resend
 * button and may stop message observing. A local broadcast starts observing, and any typing stops
 * it. The state shared across these steps is verifyType, the otpObserving and resendPrompted
 * flags, and two timestamps kept in PreferenceHelper under keys built from the formatted phone
 * number.
 */
package com.bridenia.cash.credit.okash.login.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bridenia.cash.credit.okash.R
import com.bridenia.cash.credit.okash.login.LoginActivity
import com.bridenia.cash.credit.okash.login.VerificationCodeView
import com.bridenia.cash.credit.okash.login.viewmodel.CountDownViewModel
import com.bridenia.cash.credit.okash.login.viewmodel.LoginViewModel
import kotlin.LazyThreadSafetyMode
import team.okash.analytics.OKashAnalytics
import team.okash.utils.hideKeyboard
import team.okash.utils.sendWhatsAppMessage
import team.okash.utils.showToast
import unnamed.ApplicationHolder
import unnamed.BaseFragment
import unnamed.CountDownViewModel2
import unnamed.CrashReporter
import unnamed.GetOtpResponse
import unnamed.ItemOtp2
import unnamed.OtpInputHelper
import unnamed.Permissions
import unnamed.PermissionChecker
import unnamed.PreferenceHelper
import unnamed.SmsCodeObserver
import unnamed.dpToPxInt
import unnamed.log
import unnamed.setClickListener
import unnamed.formatPhoneNumber

/**
 * Acts as the code view's listener through onInputChanged and onCodeComplete, and as the host
 * activity's back-press handler through handleBackPress.
 */
internal class LoginVerificationCodeFragment : BaseFragment(), VerificationCodeView.OnCodeListener,
        LoginActivity.BackPressHandler {

    /**
     * Obtained with activityViewModels, so it is the instance scoped to the host activity and
     * shared with any other fragment there, while countDownViewModel below is scoped to this
     * fragment alone.
     */
    private val loginViewModel: LoginViewModel by activityViewModels()
    private val countDownViewModel: CountDownViewModel by viewModels()
    /**
     * Created on first use only; with LazyThreadSafetyMode.NONE there is no locking, so first
     * access must happen on a single thread, and the application context is used when no activity
     * is attached.
     */
    private val smsObserver: SmsCodeObserver by lazy(LazyThreadSafetyMode.NONE) {
        SmsCodeObserver(activity ?: ApplicationHolder.application)
    }

    /**
     * Resend window in milliseconds, compared against verifySendedExpiredMillis; if the last send
     * was 45000 ms ago, the remaining time shown is (60000 - 45000) / 1000 = 15 s.
     */
    private val resendIntervalMillis: Int =
        60000
    /**
     * Ensures getOTPChannel is requested only once from updateResendState; onSmsSentChanged also
     * sets it when it requests channels.
     */
    private var resendPrompted: Boolean = false
    /**
     * Milliseconds since auto-fill observing was last bound for this phone number; with no stored
     * value the default 0 makes this the full current epoch time, which always exceeds the 30 s
     * timeout.
     */
    private val verifyObserveExpiredMillis: Long
        get() {
            return System.currentTimeMillis() - PreferenceHelper.getLong3(
                    "VERIFY_OBSERVE_" + formatPhoneNumber(loginViewModel.phoneNumber), 0L)
        }
    /**
     * Milliseconds since a code was last sent to this phone number; this class only reads the key,
     * and a missing value (0) yields a huge elapsed time, so resending is allowed.
     */
    private val verifySendedExpiredMillis: Long
        get() {
            return System.currentTimeMillis() - PreferenceHelper.getLong3(
                    "VERIFY_SENDED_" + formatPhoneNumber(loginViewModel.phoneNumber), 0L)
        }
    // 2 and 3 are the registration flows, 4 is the password reset flow
    private var verifyType: Int = -1
    /**
     * Becomes true only after bindOtpObserver actually binds the input, and goes back to false
     * when unbindOtpObserver unbinds it; tryRebindOtp acts only while it is true.
     */
    private var otpObserving: Boolean = false
    /**
     * How long auto-fill observing may stay bound before a countdown tick unbinds it.
     */
    private val verifyObserveTimeoutMillis: Long = 30 * 1000L
    /**
     * Listens for the local "send_message_succeed" broadcast and starts auto-fill observing; a
     * missing "send_message_key" extra still binds the input but gives the observer no message.
     */
    private val smsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            bindOtpObserver(intent.getStringExtra("send_message_key"))
        }
    }

    /**
     * Registered here and unregistered in onDetach, so the receiver lives for the whole
     * attachment, including periods when no view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerSmsReceiver()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.login_verification_code_fragment, container, false)
    }

    /**
     * Order matters: observers are bound before updateResendState so that a request made here
     * reports back through them, and the code listener is attached last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.login_verification_code_sender)
                .setClickListener { requestSmsCode() }
        // Bundle.getInt returns 0 for a missing key, so -1 results only when there are no
        // arguments at all; any value other than 2, 3 or 4 skips every analytics branch.
        verifyType = arguments?.getInt("VERIFY_TYPE") ?: -1
        if (verifyType == 3) {
            view.findViewById<TextView>(R.id.login_verification_code_remind).visibility = VISIBLE
        } else {
            view.findViewById<TextView>(R.id.login_verification_code_remind).visibility = GONE
        }
        bindViewModels()
        // When resending is allowed, a code is requested only on a fresh creation, so a recreated
        // fragment does not send again; otherwise the countdown resumes from the stored send time.
        if (updateResendState()) {
            if (savedInstanceState == null) {
                requestSmsCode()
            }
        } else {
            countDownViewModel.startCountDown(this)
        }
        view.findViewById<VerificationCodeView>(R.id.login_verification_code)
                .litener = this
    }

    override fun onResume() {
        super.onResume()
        if (verifyType == 2 || verifyType == 3) {
            OKashAnalytics.trackLocalEvent("login_register_otp_page_in")
        } else if (verifyType == 4) {
            OKashAnalytics.trackLocalEvent("login_reset_otp_page_in")
        }
    }

    /**
     * Hides the keyboard of the code view each time the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        val editText = requireView().findViewById<VerificationCodeView>(R.id.login_verification_code)
        editText.hideKeyboard()
    }

    /**
     * Unbinds before super.onDestroyView, because unbindOtpObserver needs the view to find the
     * input.
     */
    override fun onDestroyView() {
        unbindOtpObserver()
        super.onDestroyView()
    }

    /**
     * Unregisters before super.onDetach, while this.activity is still non-null;
     * unregisterSmsReceiver silently does nothing without it.
     */
    override fun onDetach() {
        unregisterSmsReceiver()
        super.onDetach()
    }

    /**
     * Only reports analytics, including whatever has been typed; if the view is gone,
     * editText?.getText() is null and toString() gives the text "null".
     */
    override fun handleBackPress() {
        val editText = view?.findViewById<VerificationCodeView>(R.id.login_verification_code)
        val code = editText?.getText().toString()

        if (verifyType == 2 || verifyType == 3) {
            OKashAnalytics.trackLocalEvent("login_register_otp_page_out")
            OKashAnalytics.trackLocalEvent(
                "login_register_otp_edit_content",
                "login_register_otp_edit_content" to code
            )
        } else if (verifyType == 4) {
            OKashAnalytics.trackLocalEvent("login_reset_otp_page_out")
            OKashAnalytics.trackLocalEvent(
                "login_reset_otp_edit_content",
                "login_reset_otp_edit_content" to code
            )
        }


    }

    /**
     * Any manual edit stops auto-fill, so a message arriving later cannot overwrite what the user
     * typed.
     */
    override fun onInputChanged() {
        unbindOtpObserver()
    }

    /**
     * Only all-digit codes are submitted, as an Int, so leading zeros are dropped ("012345"
     * becomes 12345); a code with any other character clears the first child EditText so the user
     * can start over.
     */
    override fun onCodeComplete(code: String) {
        if (code.all { Character.isDigit(it) }) {
            loginViewModel.checkCaptcha(verifyType, code.toInt())
            if (verifyType == 2 || verifyType == 3) {
                OKashAnalytics.trackLocalEvent("login_register_otp_edit_complete")
                OKashAnalytics.reportEvent("OK_login_register_otp_edit_complete")
            } else if (verifyType == 4) {
                OKashAnalytics.trackLocalEvent("login_reset_otp_edit_complete")
                OKashAnalytics.reportEvent("OK_login_reset_otp_edit_complete")
            }
        } else {
            val editText = requireView().findViewById<VerificationCodeView>(R.id.login_verification_code)
            (editText.getChildAt(0) as EditText).setText("")
        }
    }

    private fun registerSmsReceiver() {
        val activity = this.activity ?: return
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(smsReceiver, IntentFilter("send_message_succeed"))
    }

    private fun unregisterSmsReceiver() {
        val activity = this.activity ?: return
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(smsReceiver)
    }

    /**
     * Each LiveData is routed to one handler below; several handlers reset their LiveData after
     * handling so that the value acts as a one-time event.
     */
    private fun bindViewModels() {
        loginViewModel.timestampLiveData.observe(this, Observer<Long> {
            onCountDownRequested(it)
        })
        loginViewModel.sendResultLiveData.observe(this, Observer {
            onTitleChanged(it)
        })
        loginViewModel.otpChannelLiveData.observe(this, Observer {
            onOtpChannelsChanged(it)
        })
        loginViewModel.resendEnabledLiveData.observe(this, Observer {
            onSmsSentChanged(it)
        })
        loginViewModel.dialIntentLiveData.observe(this, Observer {
            onStartIntentRequested(it)
        })
        countDownViewModel.countDownLiveData.observe(this, Observer {
            onCountDownRefreshed(it)
        })
        loginViewModel.tipLiveData.observe(this, Observer {
            onActionTextChanged(it)
        })
    }

    /**
     * The emitted timestamp is ignored; any emission restarts this fragment's countdown.
     */
    private fun onCountDownRequested(it: Long?) {
        countDownViewModel.startCountDown(this)
    }

    /**
     * After the title is shown, the value is reset to ""; that reset fires this observer again,
     * and the isNullOrEmpty check stops it there.
     */
    private fun onTitleChanged(result: String?) {
        if (result.isNullOrEmpty()) {
            return
        }
        view?.findViewById<TextView>(R.id.login_title_category)?.text = result
        loginViewModel.sendResultLiveData.value = ""
    }

    /**
     * Builds the alternative-channel buttons by inflating the ViewStub. Once inflated, the stub
     * has no parent, so later emissions return early and the buttons are built only once. The
     * value is cleared to null only when this method reaches its end.
     */
    private fun onOtpChannelsChanged(channelsInfo: GetOtpResponse?) {
        if (channelsInfo == null) {
            return
        }
        val activity = this.activity ?: return
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        val channels = channelsInfo.available
        if (channels.isNullOrEmpty()) {
            return
        }
        val stub = view?.findViewById<ViewStub>(R.id.login_otp_channel_container) ?: return
        if (stub.parent == null) {
            return
        }
        val container = stub.inflate() as? ViewGroup ?: return
        var hasChannel = false
        for (channel in channels) {
            when (channel.channel) {
                "voice" -> {
                    // createChannelView returns null when the inflated layout is not a TextView;
                    // that channel is then skipped.
                    val voiceView = createChannelView(container.childCount, channel)
                            ?: continue
                    // Each click disables the button, triggers sending, and starts a new
                    // CountDownViewModel2 with the interval converted from seconds; for an
                    // interval of 30 and a tick of 12000 ms left, the label reads "text(12s)", and
                    // at 0 the label is restored and the button enabled again.
                    voiceView.setClickListener {
                        voiceView.isEnabled = false
                        loginViewModel.sendByChannel()
                        val voiceDownViewModel =
                            CountDownViewModel2(ApplicationHolder.application)
                        voiceDownViewModel.startCountDown(this, channel.interval * 1000L)
                        voiceDownViewModel.countDownLiveData.observe(
                                this,
                                Observer {
                                    if (it > 0L) {
                                        voiceView.text = channel.text + "(${it / 1000}s)"
                                    } else {
                                        voiceView.text = channel.text
                                        voiceView.isEnabled = true
                                    }
                                })
                        if (verifyType == 2 || verifyType == 3) {
                            OKashAnalytics.trackLocalEvent("login_register_voice_click")
                            OKashAnalytics.reportEvent("OK_login_register_voice_click")
                        } else if (verifyType == 4) {
                            OKashAnalytics.trackLocalEvent("login_reset_voice_click")
                            OKashAnalytics.reportEvent("OK_login_reset_voice_click")
                        }

                    }
                    container.addView(voiceView)
                    hasChannel = true
                }
                "ussd" -> {
                    // A USSD channel needs content, which is the value passed to checkCompareLimit
                    // on click.
                    if (channel.content.isNullOrEmpty()) {
                        continue
                    }
                    val ussdView = createChannelView(container.childCount, channel)
                            ?: continue
                    ussdView.setClickListener {
                        ussdView.isEnabled = false
                        loginViewModel.checkCompareLimit(channel.content)
                        val ussdDownViewModel =
                            CountDownViewModel2(ApplicationHolder.application)
                        ussdDownViewModel.startCountDown(this, channel.interval * 1000L)
                        ussdDownViewModel.countDownLiveData.observe(
                                this,
                                Observer {
                                    if (it > 0L) {
                                        ussdView.text = channel.text + "(${it / 1000}s)"

                                    } else {
                                        ussdView.text = channel.text
                                        ussdView.isEnabled = true
                                    }
                                })
                        if (verifyType == 2 || verifyType == 3) {
                            OKashAnalytics.trackLocalEvent("login_register_ussd_click")
                            OKashAnalytics.reportEvent("OK_login_register_ussd_click")
                        } else if (verifyType == 4) {
                            OKashAnalytics.trackLocalEvent("login_reset_ussd_click")
                            OKashAnalytics.reportEvent("OK_login_reset_ussd_click")
                        }
                    }
                    container.addView(ussdView)
                    hasChannel = true

                }
                "whatsApp" -> {
                    // Content is split on "|" as phone|message|fallback number; for example,
                    // "A|B|C" sends B to A on WhatsApp and, if that fails, opens the dialer with
                    // C.
                    val values = channel.content.split("|")
                    if (values.isEmpty()) {
                        continue
                    }
                    val phone = values[0]
                    if (phone.isNullOrEmpty()) {
                        continue
                    }
                    val whatsAppView = createChannelView(container.childCount, channel)
                    whatsAppView?.setClickListener {
                        whatsAppView.isEnabled = false
                        val text = if (values.size <= 1) {
                            ""
                        } else {
                            values[1]
                        }
                        // When sendWhatsAppMessage returns false and a third field exists, an
                        // empty third field shows a not-installed toast; with fewer than three
                        // fields nothing further happens.
                        if (!sendWhatsAppMessage(phone, text, requireActivity()) && values.size > 2) {
                            val phone1 = values[2]
                            if (!phone1.isNullOrEmpty()) {
                                try {
                                    val tmpintent = Intent(Intent.ACTION_DIAL)
                                    tmpintent.data = Uri.parse("tel:" + Uri.encode(phone1))
                                    // Dialer failures, such as no app able to handle ACTION_DIAL,
                                    // are logged and recorded instead of crashing.
                                    startActivity(tmpintent)
                                } catch (e: Exception) {
                                    e.log()
                                    CrashReporter.getInstance().recordException(e)

                                }
                            } else {
                                context?.showToast(resources.getString(R.string.okash_whatsapp_not_install))
                            }

                        }
                        val downViewModel =
                            CountDownViewModel2(ApplicationHolder.application)
                        downViewModel.startCountDown(this, channel.interval.toLong())
                        downViewModel.countDownLiveData.observe(
                                this,
                                Observer {
                                    if (it > 0L) {
                                        whatsAppView.text = channel.text + "(${it / 1000}s)"
                                    } else {
                                        whatsAppView.text = channel.text
                                        whatsAppView.isEnabled = true
                                    }
                                })
                        if (verifyType == 2 || verifyType == 3) {
                            OKashAnalytics.trackLocalEvent("login_register_customer_support_click")
                            OKashAnalytics.reportEvent("OK_login_register_customer_support_click")
                        } else if (verifyType == 4) {
                            OKashAnalytics.trackLocalEvent("login_reset_customer_support_click")
                            OKashAnalytics.reportEvent("OK_login_reset_customer_support_click")
                        }
                    }
                    container.addView(whatsAppView)
                    hasChannel = true

                }
            }
        }
        if (!channelsInfo.text.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.login_otp_channel_text).text = channelsInfo.text
        }
        // The container is shown only if at least one button was added; otherwise it stays in its
        // inflated state.
        if (hasChannel){
            container.visibility = VISIBLE
        }
        loginViewModel.otpChannelLiveData.value = null
    }

    /**
     * A true value is the signal to fetch channels now; setting resendPrompted stops
     * updateResendState from fetching them a second time.
     */
    private fun onSmsSentChanged(result: Boolean?) {
        if (result == true) {
            resendPrompted = true
            loginViewModel.getOTPChannel()
            // Treated as a one-shot signal and reset to false after handling (only then: setting
            // it on every update would notify this observer again without end).
            loginViewModel.resendEnabledLiveData.value = false
        }
    }

    /**
     * A null intent returns straight out of the function through `?: return`, so the reset below
     * runs only after a real start attempt, whether it succeeded or was caught.
     */
    private fun onStartIntentRequested(result: Intent?) {
        try {
            activity?.startActivity(result ?: return)
        } catch (e: Exception) {
            e.log()
            CrashReporter.getInstance().recordException(e)
        }
        loginViewModel.dialIntentLiveData.value = null
    }

    /**
     * Runs on every countdown tick, whose payload carries no data.
     */
    private fun onCountDownRefreshed(result: Void?) {
        updateResendState()
        tryRebindOtp()
    }

    /**
     * A null value clears the action text.
     */
    private fun onActionTextChanged(result: String?) {
        view?.findViewById<TextView>(R.id.login_title_action)?.text = result
    }

    /**
     * Does nothing unless the code view's first child is an EditText, and in that case
     * otpObserving is left unchanged.
     */
    private fun unbindOtpObserver() {
        val verificationCodeView = view?.findViewById<VerificationCodeView>(R.id.login_verification_code)
        if (verificationCodeView != null
                && verificationCodeView.childCount > 0
                && verificationCodeView.getChildAt(0) is EditText) {
            OtpInputHelper.unbindInput(verificationCodeView.getChildAt(0) as EditText, smsObserver)
            otpObserving = false
        }
    }

    /**
     * Returns without binding if any SMS permission is missing. On binding, it stores the bind
     * time under VERIFY_OBSERVE_ plus the formatted phone number, and tryRebindOtp later measures
     * the 30 s timeout from that time. The lambda passed to bindInput only reports the auto-fill
     * to analytics.
     */
    private fun bindOtpObserver(message: String?) {
        val activity = this.activity ?: return
        if (PermissionChecker().anyPermissionMissing(activity, Permissions.smsPermissions)) {
            return
        }
        message?.let(smsObserver::observe)
        val verificationCodeView = view?.findViewById<VerificationCodeView>(R.id.login_verification_code)
        if (verificationCodeView != null
                && verificationCodeView.childCount > 0
                && verificationCodeView.getChildAt(0) is EditText) {
            OtpInputHelper.bindInput(verificationCodeView.getChildAt(0) as EditText, smsObserver) {

                if (verifyType == 2 || verifyType == 3) {
                    OKashAnalytics.trackLocalEvent("login_register_otp_auto_fill")
                    OKashAnalytics.reportEvent("OK_login_register_otp_auto_fill")
                } else if (verifyType == 4) {
                    OKashAnalytics.trackLocalEvent("login_reset_otp_auto_fill")
                    OKashAnalytics.reportEvent("OK_login_reset_otp_auto_fill")
                }
            }
            PreferenceHelper.putLong("VERIFY_OBSERVE_" + formatPhoneNumber(loginViewModel.phoneNumber),
                    System.currentTimeMillis())
            otpObserving = true
        }

    }

    /**
     * The observer is prepared before the view model is asked for a code of the current
     * verifyType.
     */
    private fun requestSmsCode() {
        smsObserver.requestCode()
        loginViewModel.captcha(verifyType)
    }

    /**
     * Only unbinds and never binds again; if binding happened at time t, a tick at t + 31 s gives
     * 31000 > 30000, so it unbinds and returns true. It returns false when nothing is bound.
     */
    private fun tryRebindOtp(): Boolean {
        if (!otpObserving) {
            return false
        }
        val shouldRebind = verifyObserveExpiredMillis > verifyObserveTimeoutMillis
        if (shouldRebind) {
            unbindOtpObserver()
        }
        return shouldRebind
    }

    /**
     * Updates the resend button and countdown label, and returns whether resending is allowed.
     * Suppose the last send was 45000 ms ago: the label is "(15s)", and the span from index 1 to
     * length - 1 colors "15s" but not the parentheses. Integer division means channels are first
     * requested at 9000 ms elapsed, since 8999 / 1000 = 8 is not greater than 8.
     */
    private fun updateResendState(): Boolean {
        val sendExpired = verifySendedExpiredMillis
        val canResend = sendExpired > resendIntervalMillis
        val sender = view
                ?.findViewById<TextView>(R.id.login_verification_code_sender)
        sender?.isEnabled = canResend
        if (canResend) {
            sender?.text = context?.getText(R.string.login_resend_now)
            view?.findViewById<TextView>(R.id.login_count_down)?.text = ""
        } else {
            sender?.text = context?.getText(R.string.login_resend_after)
            val text = SpannableStringBuilder(
                "(${(resendIntervalMillis - sendExpired) / 1000L}s)"
            )
            text.setSpan(
                    ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.login_theme, null)),
                    1, text.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            view?.findViewById<TextView>(R.id.login_count_down)?.text = text

            if (!resendPrompted && sendExpired / 1000L > 8L) {
                resendPrompted = true
                loginViewModel.getOTPChannel()
            }
        }

        return canResend
    }

    /**
     * The caller passes the container's current child count. A count of exactly 1 gets the "first"
     * background, its own text colors and a 16 dp bottom margin; any other count gets normal
     * colors and 12 dp. Layout params are set here because the view is inflated with a null root.
     */
    private fun createChannelView(current: Int, channel: ItemOtp2): TextView? {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.login_item_otp_channel_layout, null)
        if (view !is TextView) {
            return null
        }

        if (current == 1) {
            view.setBackgroundResource(R.drawable.login_bg_otp_first)
            view.setTextColor(ResourcesCompat.getColorStateList(resources, R.color.login_textcolor_otp_first, null))
            val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 0, 0, dpToPxInt(16f, requireContext()))
            view.layoutParams = params

        } else {
            view.setTextColor(ResourcesCompat.getColorStateList(resources, R.color.login_textcolor_otp_normal, null))
            val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 0, 0, dpToPxInt(12f, requireContext()))
            view.layoutParams = params
        }
        view.text = channel.text
        return view
    }

    companion object {

        /**
         * The args Bundle is read for "VERIFY_TYPE"; passing no arguments leaves verifyType at -1.
         */
        fun newInstance(args: Bundle? = null) =
                LoginVerificationCodeFragment().also {
                    it.arguments = args
                }
    }
}
