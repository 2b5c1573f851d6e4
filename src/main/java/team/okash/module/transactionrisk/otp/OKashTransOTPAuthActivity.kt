/*
 * Runs a one-time-code check for a transaction. On creation it reads a TransOtpParamEntity from
 * the intent, asks the view model for a code and starts watching incoming SMS so that a received
 * code can fill the field. Entering six characters submits the code, and view model LiveData drive
 * the resend countdown, loading state, error text and the optional USSD, voice and WhatsApp
 * channel buttons. On success it opens the next verification step or posts an EventBus event, and
 * then finishes. The SMS callback is attached in onResume and removed in onPause.
 */
package team.okash.module.transactionrisk.otp

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import kotlinx.android.synthetic.main.okash_activity_trans_otp.*
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.bean.CaptchaReq
import team.okash.module.otpauth.SmsContentObserver
import team.okash.module.transactionrisk.TransOtpParamEntity
import team.okash.module.transactionrisk.liveness.OKashTRLivenessActivity
import team.okash.utils.hideKeyboard
import team.okash.utils.sendWhatsAppMessage
import team.okash.utils.showToast
import unnamed.Bus14OtpVerifiedEvent
import unnamed.CrashReporter
import unnamed.ErrorReporter
import org.greenrobot.eventbus.EventBus
import unnamed.ItemOtp
import unnamed.LayoutBaseActivity
import unnamed.OtpVerifiedEvent
import unnamed.VerifyStepsHelper
import unnamed.isDebug
import unnamed.onClick
import unnamed.postOnMainThread
import unnamed.show
import unnamed.toSpanned

class OKashTransOTPAuthActivity : LayoutBaseActivity(R.layout.okash_activity_trans_otp) {
    /**
     * Set only by loadIntentParams; while it is null, sending, routing and event posting do
     * nothing.
     */
    private var otpParam: TransOtpParamEntity? = null
    /**
     * Lazy with no locking, so it depends on first being reached from a single thread.
     */
    private val smsObserver: SmsContentObserver by lazy(LazyThreadSafetyMode.NONE) {
        SmsContentObserver(this, this)
    }
    private val viewModel by viewModels<OKashTransOTPViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Views and observers are bound before loadIntentParams, because loadIntentParams already
        // triggers the code request whose results the observers render.
        initViews()
        bindViewModelObservers()
        loadIntentParams()
        OKashAnalytics.reportEvent("OK_Fqz_OTP_input_show")
    }

    override fun onPause() {
        super.onPause()
        smsObserver.clearCodeCallBack()
    }

    override fun onResume() {
        super.onResume()
        // Re-attached on every resume and cleared in onPause, so no code is inserted while the
        // screen is paused. Deactivating after the insert keeps one SMS from filling the field
        // again.
        smsObserver.setCodeCallBack(object : SmsContentObserver.CodeCallBack {
            override fun onCodeReceived(code: String) {
                postOnMainThread {
                    otp_field?.insertCode(code)
                    smsObserver.deactivate()
                }
            }
        })
    }

    private fun loadIntentParams() {
        // If the extra is missing, otpParam stays null and no code is requested; the trailing
        // return changes nothing in either case.
        intent.getParcelableExtra<TransOtpParamEntity>("key_otp_req")?.also { otpParam = it }?.also { sendOtp() }
                ?: return
    }

    private fun initViews() {
        // Runs on every edit. A full six-character code is submitted at once, and any input stops
        // SMS listening, so typing and auto-fill do not both write the field.
        otp_field.onCodeEdited = {
            val length = otp_field.code.length
            if (length == 6) {
                verifyOtpCode(otp_field.code)
            }
            if (otp_field.code.length > 0) {
                stopSmsListening()
            }
        }

        btn_send_otp.onClick { sendOtp() }
    }

    private fun sendOtp() {
        // With no parameters or no mobile nothing is requested. The observer's last SMS time is
        // refreshed before the request, and the observer is activated after it.
        otpParam ?: return
        smsObserver.updateLastSmsTime()
        val mobile = otpParam?.mobile ?: return
        val busType = otpParam!!.busType
        viewModel.resumeOrRequestOtp(this, CaptchaReq(mobile, busType))
        smsObserver.activate()
    }

    private fun bindViewModelObservers() {
        viewModel.apply {
            countDownSeconds.observe(this@OKashTransOTPAuthActivity) {
                updateResendButton(it)
            }
            failureVisible.observe(this@OKashTransOTPAuthActivity) {
                applyLoadingState(it)
            }
            failureMessage.observe(this@OKashTransOTPAuthActivity) {
                showErrorMsg(it)
            }
            closeChannelsEvent.observe(this@OKashTransOTPAuthActivity) {
                ignoreVoid(it)
            }
            ussdChannel.observe(this@OKashTransOTPAuthActivity) {
                bindUssdButton(it)
            }
            voiceChannel.observe(this@OKashTransOTPAuthActivity) {
                bindVoiceButton(it)
            }
            showBackupPhone.observe(this@OKashTransOTPAuthActivity) {
                showHideBackupPhoneOption(it)
            }
            whatsAppChannel.observe(this@OKashTransOTPAuthActivity) {
                bindWhatsappButton(it)
            }
            inputFailEvent.observe(this@OKashTransOTPAuthActivity) {
                resetOtpField(it)
            }
            otpTipText.observe(this@OKashTransOTPAuthActivity) {
                showPhoneTips(it.orEmpty())
            }
            otpHintText.observe(this@OKashTransOTPAuthActivity) {
                onCodeReceived(it)
            }
            authSuccessEvent.observe(this@OKashTransOTPAuthActivity) {
                onOtpVerified(it)
            }
        }
    }

    /**
     * For example, leftSec 30 disables the button and shows the resend_after text with 30, while 0
     * or any negative value enables it again with resend_now.
     */
    private fun updateResendButton(leftSec: Long) {
        if (leftSec <= 0) {
            btn_send_otp?.isEnabled = true
            btn_send_otp?.setText(R.string.okash_resend_now)
        } else {
            btn_send_otp?.isEnabled = false
            btn_send_otp?.text = getString(R.string.okash_resend_after, leftSec)
        }
    }

    private fun applyLoadingState(b: Boolean) {
        showClickableLoader(b)
    }

    /**
     * A null hint is ignored; otherwise it may start SMS listening.
     */
    private fun onCodeReceived(s: String?) {
        s ?: return
        fillCodeIfEmpty(s)
    }

    /**
     * Routing uses the first comma item of verifySteps. "otp" reopens this screen and "face" opens
     * liveness, in both cases with the steps passed through sortAndJoin. Any other value posts a
     * verified event. With a null otpParam, a debug build throws and a release build only
     * finishes.
     */
    private fun onOtpVerified(v: Void?) {
        OKashAnalytics.reportEvent("OK_Fqz_OTP_input_successful")
        if (otpParam != null) {
            val first = VerifyStepsHelper.firstCommaItem(otpParam?.verifySteps)
            when {
                first == "otp" -> {
                    val sortStep = VerifyStepsHelper.sortAndJoin(otpParam?.verifySteps)
                    start(
                            this,
                            TransOtpParamEntity(
                                    otpParam!!.busType,
                                    otpParam!!.proId,
                                    otpParam!!.unId,
                                    otpParam!!.verifyType,
                                    otpParam!!.mobile,
                                    sortStep,
                                    otpParam!!.antiFraudId
                            )
                    )
                }
                first == "face" -> {
                    val sortStep = VerifyStepsHelper.sortAndJoin(otpParam?.verifySteps)
                    OKashTRLivenessActivity.start(
                            this, TransOtpParamEntity(
                            otpParam!!.busType,
                            otpParam!!.proId,
                            otpParam!!.unId,
                            otpParam!!.verifyType,
                            otpParam!!.mobile,
                            sortStep,
                            otpParam!!.antiFraudId
                    )
                    )
                }
                else -> {
                    // busType 14 gets its own event type; every other busType gets the default
                    // event.
                    if (otpParam!!.busType == 14) {
                        dispatchBus14OtpEvent()
                    } else {
                        dispatchDefaultOtpEvent()
                    }
                }
            }
        } else if (isDebug()) {
            //not possible
            throw IllegalStateException("TransOtpParamEntity should not be null")
        }
        // Reached on every path that does not throw, so this screen never stays open after
        // success.
        finish()
    }

    private fun dispatchDefaultOtpEvent() {
        // The return inside the argument skips posting when otpParam is null.
        EventBus.getDefault()
                .post(OtpVerifiedEvent(otpParam ?: return))
    }

    private fun dispatchBus14OtpEvent() {
        EventBus.getDefault()
                .post(Bus14OtpVerifiedEvent(otpParam ?: return))
    }

    private fun ignoreVoid(v: Void?) {
        // nothing to do
    }

    /**
     * A click disables the button and asks the view model to check the limit with the item content
     * and mobile. It then starts a countdown that re-enables the button when it ends.
     */
    private fun bindUssdButton(item: ItemOtp) {
        btn_send_ussd?.text = item.text
        btn_send_ussd?.show()
        btn_send_ussd?.onClick {
            btn_send_ussd?.isEnabled = false
            viewModel.checkCompareLimit(this, item.content ?: "", otpParam?.mobile ?: return@onClick)
            // interval is in seconds: "60" gives 60000 ms. A null or non-numeric value gives 0.
            val countDownLiveData = viewModel.countDownLiveData(this, (item.interval?.toLongOrNull() ?: 0L) * 1000)
            countDownLiveData.observe(this@OKashTransOTPAuthActivity) { leftSec ->
                if (leftSec > 0L) { // display
                    // Shows the label with the seconds left, for example the item text followed by
                    // "(12s)".
                    btn_send_ussd?.text = item.text + "(" + leftSec + "s)"
                } else { // finished
                    btn_send_ussd?.text = item.text
                    btn_send_ussd?.isEnabled = true
                }
            }
            OKashAnalytics.reportEvent("OK_Fqz_OTP_ussd_click")
        }
    }

    private fun bindVoiceButton(item: ItemOtp) {
        btn_voice?.text = item.text
        btn_voice?.show()
        btn_voice?.onClick {
            btn_voice?.isEnabled = false
            // If mobile is null, the click ends here with the button left disabled and no
            // countdown started.
            viewModel.sendByChannel(
                    otpParam?.mobile ?: return@onClick,
            )
            val countDownLiveData = viewModel.countDownLiveData(this, (item.interval?.toLongOrNull() ?: 0L) * 1000)
            countDownLiveData.observe(this@OKashTransOTPAuthActivity) { leftSec ->
                if (leftSec > 0L) { // display
                    btn_voice?.text = item.text + "(" + leftSec + "s)"
                } else { // finished
                    btn_voice?.text = item.text
                    btn_voice?.isEnabled = true
                }
            }
        }
    }


    /**
     * content is split on "|" into a mode, a number and a fallback phone, for example "a|b|c". If
     * the mode is non-empty and sendWhatsAppMessage returns false, a non-empty third part opens
     * the dialer and an empty one shows the not-installed toast. The countdown starts in every
     * case.
     */
    private fun bindWhatsappButton(item: ItemOtp) {
        if (btn_whatsapp == null) return
        btn_whatsapp.text = item.text
        btn_whatsapp.show()
        // Assigning flags replaces every paint flag with underline alone, which is why
        // anti-aliasing is set again on the next line.
        btn_whatsapp.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        btn_whatsapp.paint.isAntiAlias = true
        btn_whatsapp.onClick {
            btn_whatsapp?.isEnabled = false
            val args: List<String> = item.content.orEmpty().split("|")
            if (args.isNotEmpty()) {
                val whatsappWay = args[0]
                val whatsappWayNum = if (args.size > 1) args[1] else ""
                if (!TextUtils.isEmpty(whatsappWay) && !sendWhatsAppMessage(whatsappWay, whatsappWayNum, this)) {
                    if (args.size > 2) {
                        val phone = args[2]
                        if (!TextUtils.isEmpty(phone)) {
                            try {
                                val intent = Intent(Intent.ACTION_DIAL)
                                // Uri.encode escapes characters such as '#' that the tel: scheme
                                // would otherwise misread.
                                intent.data = Uri.parse("tel:" + Uri.encode(phone))
                                this.startActivity(intent)
                            } catch (e: Exception) {
                                ErrorReporter.log(e)
                                ErrorReporter.log(e)
                                CrashReporter.getInstance().recordException(e)
                            }
                        } else {
                            showToast(resources.getString(R.string.okash_whatsapp_not_install))
                        }
                    }
                }
            }
            val countDownLiveData = viewModel.countDownLiveData(this, (item.interval?.toLongOrNull() ?: 0L) * 1000)
            countDownLiveData.observe(this@OKashTransOTPAuthActivity) { leftSec ->
                if (leftSec > 0L) { // display
                    btn_whatsapp?.text = item.text + "(" + leftSec + "s)"
                } else { // finished
                    btn_whatsapp?.text = item.text
                    btn_whatsapp?.isEnabled = true
                }
            }
        }
    }

    /**
     * Runs on a failed-input event: clears the typed code and puts the field in its invalid state.
     */
    private fun resetOtpField(v: Void?) {
        otp_field?.clear()
        otp_field?.invalid = true
    }

    private fun showHideBackupPhoneOption(v: Boolean?) {
        // nothing to do
    }

    /**
     * toSpanned renders the tip text as styled text instead of plain characters.
     */
    private fun showPhoneTips(s: String) {
        val view = tv_phone_tips
        if (view != null) {
            view.text = s.toSpanned()
        }
    }

    /**
     * Null fields are passed straight to the view model, and the keyboard is hidden once the code
     * is submitted.
     */
    private fun verifyOtpCode(s: String) {
        val mobile = otpParam?.mobile
        val busType = otpParam?.busType
        val proId = otpParam?.proId
        viewModel.checkOTP(mobile, s, busType, proId, otpParam?.antiFraudId)
        this.hideKeyboard()
    }

    private fun stopSmsListening() = smsObserver.unregisterObserver()

    /**
     * Only an empty field starts listening: the hint becomes the observer's content key before the
     * observer is registered.
     */
    private fun fillCodeIfEmpty(s: String) {
        val view = otp_field
        if (TextUtils.isEmpty(view?.code)) {
            smsObserver.setContentKey(s)
            smsObserver.registerObserver()
        }
    }

    companion object Launcher {
        /**
         * The parameter goes under "key_otp_req", the same key that loadIntentParams reads.
         */
        fun start(ctx: Context, req: TransOtpParamEntity) = with(Intent(ctx, OKashTransOTPAuthActivity::class.java)) {
            putExtra("key_otp_req", req)
            ctx.startActivity(this)
        }
    }
}
