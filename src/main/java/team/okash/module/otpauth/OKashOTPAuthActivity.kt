/*
 * Runs the one-time-code entry screen. start() places a CaptchaReq in the intent, and onCreate
 * reads it back and asks the view model to send the code. The view model's LiveData streams then
 * drive the resend countdown, the error text, the hint that arms SMS auto-fill, and the
 * alternative channel buttons (USSD, voice call, WhatsApp, backup phone). Each channel button
 * disables itself until its own countdown ends. The code is submitted once six characters are
 * present, whether typed or inserted from an SMS. The FinishEvent and CloseOtpEvent subscribers
 * close the screen.
 */
package team.okash.module.otpauth

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.ThreadMode
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.codeinput.OKashCodeInputFieldView
import team.okash.bean.CaptchaReq
import team.okash.utils.hideKeyboard
import team.okash.utils.sendWhatsAppMessage
import team.okash.utils.showToast
import unnamed.BaseContentActivity
import unnamed.CloseOtpEvent
import unnamed.ErrorReporter
import unnamed.FinishEvent
import unnamed.ItemOtp
import unnamed.R
import unnamed.DebugLogger
import unnamed.onClick
import unnamed.postOnMainThread
import unnamed.setVisible
import unnamed.show
import unnamed.toSpanned
import unnamed.CrashReporter
import org.greenrobot.eventbus.Subscribe

/**
 * Uses the base activity's layout constructor, so views are available to findViewById by the time
 * initView runs in onCreate.
 */
class OKashOTPAuthActivity : BaseContentActivity(R.layout.okash_activity_otp_auth) {

    private val viewModel by viewModels<OKashOTPAuthViewModel>()

    /**
     * Stays null when the intent carries no request. Every later use is null-safe: checkOtp then
     * gets null fields, and the button handlers return early.
     */
    private var captchaReq: CaptchaReq? = null

    companion object {
        /**
         * The extra key must match the one read in loadCaptchaReq, or the screen opens without a
         * request.
         */
        fun start(context: Context, otpReq: CaptchaReq) {
            val intent = Intent(context, OKashOTPAuthActivity::class.java)
            intent.putExtra("key_otp_req", otpReq)
            context.startActivity(intent)
        }
    }

    /**
     * Lazy without locking is enough here because every access is from lifecycle callbacks, UI
     * listeners, LiveData observers or a postOnMainThread block, all on the main thread.
     */
    private val smsObserver by lazy(LazyThreadSafetyMode.NONE) {
        SmsContentObserver(this, this)
    }

    /**
     * initView runs before the observers and the request load, so onCodeEdited is already attached
     * when a code can first be inserted.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        observeViewModel()
        loadCaptchaReq()

        OKashAnalytics.reportEvent("OK_offer_OTP_input_show")
    }

    /**
     * Closes this screen whenever a FinishEvent is posted, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FinishEvent) {
        finish()
    }

    /** Posted by the view model once the code is accepted: this screen closes too. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CloseOtpEvent) {
        finish()
    }

    /**
     * Dropping the callback here, and reinstalling it in onResume, means a code is only inserted
     * while the screen is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        smsObserver.clearCodeCallBack()
    }

    override fun onResume() {
        super.onResume()
        smsObserver.setCodeCallBack(object : SmsContentObserver.CodeCallBack {
            override fun onCodeReceived(code: String) {
                // The code is inserted on the main thread. The observer is then deactivated, so
                // the first received code is the one used.
                postOnMainThread {
                    findViewById<OKashCodeInputFieldView>(R.id.otp_field)?.insertCode(code)
                    smsObserver.deactivate()
                }
            }
        })
    }

    private fun observeViewModel() {
        // Zero or less re-enables resend. See updateResendButton.
        viewModel.countDownSeconds.observe(this) { updateResendButton(it) }

        viewModel.failureVisible.observe(this) { onLoadingChanged(it) }

        viewModel.failureMessage.observe(this) { showErrorMsg(it) }

        // Kept observed without handling the value
        viewModel.dismissSignal.observe(this) { ignoreVoid(it) }

        viewModel.ussdChannel.observe(this) { setupUssdButton(it) }

        viewModel.voiceChannel.observe(this) { setupVoiceButton(it) }

        viewModel.showBackupPhone.observe(this) { setupInputPhoneButton(it) }

        viewModel.whatsAppChannel.observe(this) { setupWhatsappButton(it) }

        // Each retry signal clears the field and marks it invalid.
        viewModel.retrySignal.observe(this) { clearOtpInput(it) }

        viewModel.otpTip.observe(this) { showPhoneTips(it) }

        // A non-null hint arms SMS listening keyed on that hint, but only while the field is
        // empty.
        viewModel.otpHint.observe(this) { onAutoFillCode(it) }
    }

    private fun submitCode(s: String) {
        // Without a request, the mobile, type and backup flag all reach checkOtp as null.
        viewModel.checkOtp(
            captchaReq?.mobile,
            s,
            captchaReq?.captchaType,
            captchaReq?.isFromBackup
        )
        // Hides the keyboard after submitting so the result is not covered.
        hideKeyboard()
    }

    private fun resetSmsObserver() {
        smsObserver.unregisterObserver()
    }

    // Only listens for incoming SMS while the user hasn't typed a code yet
    private fun registerSmsObserver(s: String) {
        // Skips registration once any character is present, so a code the user has started typing
        // is not overwritten.
        if (TextUtils.isEmpty(findViewById<OKashCodeInputFieldView>(R.id.otp_field)?.code)) {
            smsObserver.setContentKey(s)
            smsObserver.registerObserver()
        }
    }

    private fun startSmsListening() {
        // Runs even when there is no request, before startOtp is reached.
        smsObserver.updateLastSmsTime()
        // When there is no request, updateLastSmsTime() has already run but the OTP is not started and the
        // observer is not activated.
        viewModel.startOtp(this, captchaReq ?: return)
        // Only reached when a request exists. The resend button reuses this whole path.
        smsObserver.activate()
    }

    private fun loadCaptchaReq() {
        // A missing extra leaves captchaReq null and returns before any code is requested.
        captchaReq = intent.getParcelableExtra<CaptchaReq>("key_otp_req") ?: return
        startSmsListening()
    }

    private fun initView() {
        val otpField = findViewById<OKashCodeInputFieldView>(R.id.otp_field)
        // Runs on every edit. At exactly six characters the code is submitted. Any non-empty input
        // unregisters the SMS observer. For example, typing "12345" submits nothing but still
        // stops auto-fill.
        otpField.onCodeEdited = {
            if (otpField.code.length == 6) {
                submitCode(otpField.code)
            }
            val s = otpField.code
            if (s.length > 0) {
                resetSmsObserver()
            }
        }

        findViewById<Button>(R.id.btn_send_otp).onClick {
            startSmsListening()
        }
    }

    private fun ignoreVoid(v: Void?) {}

    /**
     * For example, 42 seconds left gives a disabled button showing the "resend after" text with
     * 42. At 0 it is enabled again with "resend now".
     */
    private fun updateResendButton(leftSec: Long) {
        if (leftSec <= 0) {
            findViewById<Button>(R.id.btn_send_otp)?.isEnabled = true
            findViewById<Button>(R.id.btn_send_otp)?.setText(R.string.okash_resend_now)
        } else {
            findViewById<Button>(R.id.btn_send_otp)?.isEnabled = false
            findViewById<Button>(R.id.btn_send_otp)?.text = getString(
                R.string.okash_resend_after, leftSec
            )
        }
    }

    private fun onLoadingChanged(b1: Boolean) {
        showClickableLoader(b1)
    }

    private fun onAutoFillCode(s: String?) {
        s ?: return
        registerSmsObserver(s)
    }

    private fun setupUssdButton(item: ItemOtp) {
        val button = findViewById<Button>(R.id.btn_send_ussd)
        button?.text = item.text
        button?.show()
        button?.onClick {
            findViewById<Button>(R.id.btn_send_ussd)?.isEnabled = false
            // Blank content becomes "". A missing mobile ends the click here, before the countdown
            // and analytics.
            viewModel.checkCompareLimit(this, item.content ?: "", captchaReq?.mobile ?: return@onClick)
            // The interval is text in seconds, converted to milliseconds: "60" becomes 60000, and
            // null or non-numeric becomes 0. Each click observes a new countdown. Positive values
            // are shown as a suffix, and zero restores the label and re-enables the button.
            viewModel.startCountDown(this, (item.interval?.toLongOrNull() ?: 0L) * 1000).observe(this) {
                if (it > 0) {
                    findViewById<Button>(R.id.btn_send_ussd)?.text = "${item.text}(${it}s)"
                } else {
                    findViewById<Button>(R.id.btn_send_ussd)?.text = item.text
                    findViewById<Button>(R.id.btn_send_ussd)?.isEnabled = true
                }
            }

            // The analytics event name depends on whether the request came from the backup-phone
            // flow.
            if (captchaReq?.isFromBackup == true) {
                OKashAnalytics.reportEvent("OK_offer_OTP_addphone_ussd_click")
            } else {
                OKashAnalytics.reportEvent("OK_offer_OTP_ussd_click")
            }
        }
    }

    private fun setupVoiceButton(item: ItemOtp) {
        val button = findViewById<Button>(R.id.btn_voice)
        button?.text = item.text
        button?.show()
        button?.onClick {
            findViewById<Button>(R.id.btn_voice)?.isEnabled = false
            // The voice request needs the mobile. Without it the click stops here and no countdown
            // starts.
            viewModel.sendChannelRequest(captchaReq?.mobile ?: return@onClick)
            viewModel.startCountDown(this, (item.interval?.toLongOrNull() ?: 0L) * 1000).observe(this) {
                if (it > 0) {
                    findViewById<Button>(R.id.btn_voice)?.text = "${item.text}(${it}s)"
                } else {
                    findViewById<Button>(R.id.btn_voice)?.text = item.text
                    findViewById<Button>(R.id.btn_voice)?.isEnabled = true
                }
            }

            if (captchaReq?.isFromBackup == true) {
                OKashAnalytics.reportEvent("OK_offer_OTP_addphone_call_click")
            } else {
                OKashAnalytics.reportEvent("OK_offer_OTP_call_click")
            }
        }
    }

    private fun setupInputPhoneButton(showBackup: Boolean?) {
        findViewById<Button>(R.id.btn_input_phone)?.setVisible(showBackup!!)
        // Assigning flags replaces all paint flags, including anti-aliasing, which is why the next
        // line turns it back on.
        findViewById<Button>(R.id.btn_input_phone)?.paint?.flags = (Paint.UNDERLINE_TEXT_FLAG)
        findViewById<Button>(R.id.btn_input_phone)?.paint?.isAntiAlias = true
        findViewById<Button>(R.id.btn_input_phone)?.onClick {
            val req = this.captchaReq ?: return@onClick
            // Opens backup-number entry with the same request.
            OKashOTPPhoneInputActivity.start(this, req)

            OKashAnalytics.reportEvent("OK_offer_OTP_addphone_click")
        }
    }

    private fun setupWhatsappButton(item: ItemOtp) {
        findViewById<Button>(R.id.btn_whatsapp) ?: return
        findViewById<Button>(R.id.btn_whatsapp)?.text = item.text
        findViewById<Button>(R.id.btn_whatsapp)?.show()
        findViewById<Button>(R.id.btn_whatsapp)?.paint?.flags = (Paint.UNDERLINE_TEXT_FLAG)
        findViewById<Button>(R.id.btn_whatsapp)?.paint?.isAntiAlias = true
        findViewById<Button>(R.id.btn_whatsapp)?.onClick {
            findViewById<Button>(R.id.btn_whatsapp)?.isEnabled = false

            if (captchaReq?.isFromBackup == true) {
                OKashAnalytics.reportEvent("OK_offer_OTP_addphone_support_click")
            } else {
                OKashAnalytics.reportEvent("OK_offer_OTP_support_click")
            }

            // Content format: whatsapp number|message|fallback dial number
            val content = item.content.orEmpty().split("|")
            if (content.isNotEmpty()) {
                val phone = content[0]
                // The dial fallback runs only when the WhatsApp number is non-empty,
                // sendWhatsAppMessage returns false, and a third part exists. For example,
                // "111|hi|222" dials 222 if WhatsApp fails, "111|hi" does nothing more, and
                // "111|hi|" shows the not-installed toast.
                if (!TextUtils.isEmpty(phone) &&
                    !sendWhatsAppMessage(phone, if (content.size > 1) content[1] else "", this) &&
                    content.size > 2
                ) {
                    val dialNumber = content[2]
                    if (!TextUtils.isEmpty(dialNumber)) {
                        try {
                            val intent = Intent(Intent.ACTION_DIAL)
                            // Uri.encode escapes characters such as '#' or spaces, so the whole
                            // number stays in the tel: URI.
                            intent.data = Uri.parse("tel:" + Uri.encode(dialNumber))
                            startActivity(intent)
                        } catch (e: Exception) {
                            ErrorReporter.log(e)
                            DebugLogger.log(e)
                            CrashReporter.getInstance().recordException(e)
                        }
                    } else {
                        showToast(resources.getString(R.string.okash_whatsapp_not_install))
                    }
                }
            }

            // The countdown starts whatever the outcome of the send or dial attempt above, and
            // re-enables the button when it reaches zero.
            viewModel.startCountDown(this, (item.interval?.toLongOrNull() ?: 0L) * 1000).observe(this) {
                if (it > 0) {
                    findViewById<Button>(R.id.btn_whatsapp)?.text = "${item.text}(${it}s)"
                } else {
                    findViewById<Button>(R.id.btn_whatsapp)?.text = item.text
                    findViewById<Button>(R.id.btn_whatsapp)?.isEnabled = true
                }
            }
        }
    }

    private fun clearOtpInput(v: Void?) {
        // Clears first, then sets the invalid flag, so the empty field is shown in its error
        // state.
        findViewById<OKashCodeInputFieldView>(R.id.otp_field)?.clear()
        findViewById<OKashCodeInputFieldView>(R.id.otp_field)?.invalid = true
    }

    private fun showPhoneTips(s: String?) {
        // The tip text is converted with toSpanned, so markup in it is rendered as formatting.
        findViewById<TextView>(R.id.tv_phone_tips)?.text = s!!.toSpanned()
    }
}
