/*
 * Runs the phone OTP step: it requests a code, counts down the 60-second resend window, checks the
 * code the user types, and offers other delivery channels (voice, USSD, WhatsApp) through LiveData
 * that the screen observes. startOtp is the entry point. It either resumes a count-down saved in
 * PrefsStore or calls requestOtp, then starts a PersistingCountDown. That timer saves its
 * remaining time on pause or stop so a later startOtp can pick it up. Ten seconds into the window,
 * or when requesting the code fails, requestChannels fetches the other channels. A successful
 * checkOtp posts CloseOtpEvent on EventBus so the OTP screens finish.
 */
package team.okash.module.otpauth

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import com.bridenia.cash.credit.okash.R
import com.bridenia.cash.credit.okash.core.network.ErrorType
import com.bridenia.cash.credit.okash.core.util.doNothing
import org.greenrobot.eventbus.EventBus
import team.okash.analytics.OKashAnalytics
import team.okash.android.countdown.OKashCountDownTimer
import team.okash.bean.CaptchaReq
import team.okash.bean.OTPSwitchRsp
import team.okash.utils.showToast
import unnamed.ApplicationHolder
import unnamed.BaseActivity2
import unnamed.ChannelRequest
import unnamed.CheckCompareLimitReq2
import unnamed.CheckOtpRequest
import unnamed.CloseOtpEvent
import unnamed.CrashReporter
import unnamed.ErrorResult
import unnamed.FailureState
import unnamed.ItemOtp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import unnamed.OkashResponse
import unnamed.OTPAuthRepository
import unnamed.OtpSwitchRequest
import unnamed.PrefsStore
import unnamed.Resource
import unnamed.SuccessResource
import unnamed.log
import unnamed.observeChanges
import java.util.concurrent.TimeUnit

class OKashOTPAuthViewModel(private val repository: OTPAuthRepository) : FailureState() {
    /**
     * Guards requestChannels against overlapping fetches. It is cleared only on an error, so after
     * a successful fetch later calls return at once.
     */
    var channelRequesting = false
    private var countDownTimer: OKashCountDownTimer? = null
    private var captchaReq: CaptchaReq? = null
    private var switchLoading = false
    var otpSwitch: OTPSwitchRsp? = null
    /**
     * Seconds left in the resend window, written by PersistingCountDown and reset to 0 by
     * clearCountDown.
     */
    val countDownSeconds = MutableLiveData<Long>()
    /**
     * Posted with null as a pure event whenever a voice, USSD or WhatsApp channel is published.
     */
    val dismissSignal = MutableLiveData<Void>()
    val retrySignal = MutableLiveData<Void>()
    val ussdChannel = MutableLiveData<ItemOtp>()
    val voiceChannel = MutableLiveData<ItemOtp>()
    val whatsAppChannel = MutableLiveData<ItemOtp>()
    val showBackupPhone = MutableLiveData<Boolean>()
    val otpTip = MutableLiveData<String>()
    val otpHint = MutableLiveData<String>()


    private class InitOtpSwitchCallback(
        private val viewModel: OKashOTPAuthViewModel
    ) : (Resource<OkashResponse<OTPSwitchRsp>>) -> Unit {
        override fun invoke(resource: Resource<OkashResponse<OTPSwitchRsp>>) {
            when (resource) {
                is ErrorResult -> {
                }
                is SuccessResource -> {
                    viewModel.otpSwitch = resource.data.body
                }
            }
            viewModel.switchLoading = false
        }
    }

    /**
     * Prefs are removed after pausing the timer, so a later startOtp finds no stored count-down
     * and requests a fresh code.
     */
    private fun clearCountDown() {
        countDownTimer?.pause()
        countDownTimer = null
        PrefsStore.remove("count_down_num_key")
        PrefsStore.remove("count_down_time_key")
        countDownSeconds.value = 0
    }


    /**
     * A CHECK_ERROR shows the server's own message and any other error shows the generic one. This
     * assumes the errors list holds at least one entry. Success needs no action here.
     */
    fun sendChannelRequest(phoneNumber: String) {
        repository.sendChannel(ChannelRequest(phoneNumber)).observeChanges {
            when (it) {
                is ErrorResult -> {
                    if (it.errors[0].errorType == ErrorType.CHECK_ERROR) {
                        showFailure(it.errors[0].msg)
                    } else {
                        showFailure()
                    }
                }
                is SuccessResource -> {
                    doNothing()
                }
            }
        }
    }

    /**
     * Gives each caller its own LiveData, separate from countDownSeconds and from the persisted
     * timer. num is in milliseconds. When num is 0 or less, no timer starts and the value is set
     * at once, e.g. 0 becomes 0 seconds.
     */
    fun startCountDown(lifecycleOwner: LifecycleOwner, num: Long): MutableLiveData<Long> {
        val result = MutableLiveData<Long>()
        if (num > 0) {
            SecondsCountDown(num, lifecycleOwner, result, TICK_MILLIS)
                .start()
        } else {
            result.value = TimeUnit.MILLISECONDS.toSeconds(num)
        }
        return result
    }

    fun cancelCountDown() {
        countDownTimer?.pause()
    }

    /**
     * A plain timer that only reports whole seconds and does not save anything on pause or stop.
     */
    private class SecondsCountDown(
        millisInFuture: Long,
        lifecycleOwner: LifecycleOwner,
        private val seconds: MutableLiveData<Long>,
        countDownInterval: Long
    ) :
        OKashCountDownTimer(millisInFuture, countDownInterval, lifecycleOwner) {
        override fun onTick(millisUntilFinished: Long) {
            // toSeconds truncates, so a tick with 999 ms left reports 0 and pauses the timer
            // instead of waiting for onFinish.
            val s = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
            if (s == 0L) {
                pause()
            }
            seconds.value = s
        }

        override fun onFinish() {
            seconds.value = 0L
        }

        override fun onPause(millisLeft: Long) {

        }

        override fun onStopped(millisLeft: Long) {

        }
    }

    /**
     * If the check fails, the USSD code is dialled anyway. A true body means the limit is reached,
     * so the server message is shown instead of dialling.
     */
    fun checkCompareLimit(context: BaseActivity2, ussd: String, phoneNumber: String) {
        displayFailure()
        repository.checkCompareLimit(CheckCompareLimitReq2(phoneNumber)).observeChanges {
            hideFailure()
            when (it) {
                is ErrorResult -> {
                    context.dialUssd(ussd)
                }
                is SuccessResource -> {
                    if (it.data.body == true) {
                        context.showToast(it.data.message)
                    } else {
                        context.dialUssd(ussd)
                    }
                }
            }
        }
    }


    /**
     * Without an order id or type there is nothing to verify, so it fails at once. otp must parse
     * as an Int.
     */
    fun checkOtp(oid: String?, otp: String, type: Int?, isFromBackup: Boolean?) {
        if (oid == null || type == null) {
            showFailure()
            return
        }
        displayFailure()
        val request = CheckOtpRequest(oid, type, otp.toInt())
        repository.checkOtp(request).observeChanges {
            when (it) {
                is ErrorResult -> {
                    if (it.errors[0].errorType == ErrorType.CHECK_ERROR) {
                        showFailure(it.errors[0].msg)
                        // retrySignal fires only for a CHECK_ERROR, i.e. a rejected code, not for
                        // network or other errors.
                        retrySignal.value = null
                    } else {
                        showFailure()
                    }
                    if (isFromBackup == true) {
                        OKashAnalytics.reportEvent("OK_offer_OTP_addphone_input_fail")
                    } else {
                        OKashAnalytics.reportEvent("OK_offer_OTP_input_fail")
                    }
                }
                is SuccessResource -> {
                    val application = ApplicationHolder.application
                    val string = ApplicationHolder.application.getString(R.string.okash_auth_success_text)
                    application.showToast(string)
                    // OKashOTPPhoneInputActivity and any other subscriber to CloseOtpEvent finish
                    // on this.
                    EventBus.getDefault().post(CloseOtpEvent())
                    // The analytics event name separates the backup-phone flow from the main one,
                    // for both success and failure.
                    if (isFromBackup == true) {
                        OKashAnalytics.reportEvent("OK_offer_OTP_addphone_input_succ")
                    } else {
                        OKashAnalytics.reportEvent("OK_offer_OTP_input_succ")
                    }
                }
            }
            hideFailure()
        }
    }

    /**
     * The resend-window timer behind countDownSeconds. It persists its state so the window
     * survives leaving and reopening the screen.
     */
    private class PersistingCountDown(
        millisInFuture: Long,
        lifecycleOwner: LifecycleOwner,
        private val viewModel: OKashOTPAuthViewModel,
        countDownInterval: Long
    ) : OKashCountDownTimer(millisInFuture, countDownInterval, lifecycleOwner) {
        override fun onTick(millisUntilFinished: Long) {
            val s = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
            if (s == 0L) {
                pause()
            }
            viewModel.countDownSeconds.value = s
            // once at least 10 seconds have passed, offer the other OTP channels
            if (TimeUnit.MILLISECONDS.toSeconds(OTP_INTERVAL_MILLIS) - s >= 10) {
                viewModel.requestChannels()
            }
        }

        override fun onFinish() {
            viewModel.countDownSeconds.value = 0L
        }

        override fun onPause(millisLeft: Long) {
            // A pause with nothing left saves nothing, so a finished window is not resumed.
            if (millisLeft > 0) {
                PrefsStore.putLong2("count_down_num_key", millisLeft)
                PrefsStore.putLong2("count_down_time_key", SystemClock.elapsedRealtime())
            }
        }

        /**
         * Unlike onPause this saves even 0 ms. startOtp then ignores the record because it
         * requires num > 0.
         */
        override fun onStopped(millisLeft: Long) {
            PrefsStore.putLong2("count_down_num_key", millisLeft)
            PrefsStore.putLong2("count_down_time_key", SystemClock.elapsedRealtime())
        }


    }

    /**
     * Pauses any running timer first, so at most one PersistingCountDown is held in
     * countDownTimer.
     */
    private fun startTimer(lifecycleOwner: LifecycleOwner, num: Long) {
        cancelCountDown()
        countDownTimer = PersistingCountDown(num, lifecycleOwner, this, TICK_MILLIS)
        countDownTimer?.start()
    }

    /**
     * On error it still delivers an empty OTPSwitchRsp, so observers always get a value.
     * switchLoading is cleared in both cases.
     */
    private class GetOtpSwitchCallback(
        private val result: MutableLiveData<OTPSwitchRsp>,
        private val viewModel: OKashOTPAuthViewModel
    ) : (Resource<OkashResponse<OTPSwitchRsp>>) -> Unit {
        override fun invoke(resource: Resource<OkashResponse<OTPSwitchRsp>>) {
            when (resource) {
                is ErrorResult -> {
                    result.value = OTPSwitchRsp()
                }
                is SuccessResource -> {
                    viewModel.otpSwitch = resource.data.body
                    result.value = viewModel.otpSwitch
                }
            }
            viewModel.switchLoading = false
        }
    }

    private class GetOtpSwitchAction(
        private val viewModel: OKashOTPAuthViewModel,
        private val req: OtpSwitchRequest,
        private val result: MutableLiveData<OTPSwitchRsp>
    ) : () -> Unit {
        override fun invoke() {
            viewModel.repository.getOtpSwitch(req)
                .observeChanges(changedFn = GetOtpSwitchCallback(result, viewModel))
        }
    }

    private fun BaseActivity2.dialUssd(ussd: String) {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            // '#' is percent-encoded because in a tel: URI it would otherwise start a fragment and
            // cut off the code. ACTION_DIAL only fills in the dialler and does not place the call.
            intent.data = Uri.parse("tel:${ussd.replace("#", "%23")}")
            startActivity(intent)
        } catch (e: Exception) {
            log(e)
            log(e)
            CrashReporter.getInstance().recordException(e)
        }
    }


    /** Asks whether a loan needs the phone OTP first; result gets the answer (an empty one on failure). */
    fun loadOtpSwitch(result: MutableLiveData<OTPSwitchRsp>) {
        // Set before the request and cleared by GetOtpSwitchCallback when the response arrives.
        switchLoading = true
        GetOtpSwitchAction(this, OtpSwitchRequest(), result).invoke()
    }

    fun startOtp(lifecycleOwner: LifecycleOwner, otpReq: CaptchaReq) {
        captchaReq = otpReq
        // num is the milliseconds left and time is the SystemClock.elapsedRealtime value when they
        // were saved, so end is when the window runs out.
        val num = PrefsStore.getLong2("count_down_num_key", 0L)
        val time = PrefsStore.getLong2("count_down_time_key", 0L)
        val end = time + num
        // resume a stored count-down that has not run out yet, otherwise request a new OTP
        val millis = if (num > 0 && time > 0 && time <= SystemClock.elapsedRealtime() &&
            end > SystemClock.elapsedRealtime()
        ) {
            otpTip.value = PrefsStore.getString2("otp_tip_key" + otpReq.mobile)
            // Capped so a resumed window never exceeds a fresh 60-second one.
            Math.min(end - SystemClock.elapsedRealtime(), OTP_INTERVAL_MILLIS)
        } else {
            requestOtp(otpReq)
            OTP_INTERVAL_MILLIS
        }
        startTimer(lifecycleOwner, millis)
    }


    /**
     * Shows the tip and code prefix from the response and stores the tip per mobile number, so a
     * resumed count-down in startOtp can show it again.
     */
    fun requestOtp(otpReq: CaptchaReq) {
        displayFailure()
        repository.getOtp(otpReq).observeChanges {
            when (it) {
                is ErrorResult -> {
                    // A failed send cancels the running window and saved state, then offers the
                    // other channels so the user has another way to get a code.
                    clearCountDown()
                    if (it.errors[0].errorType == ErrorType.CHECK_ERROR) {
                        showFailure(it.errors[0].msg)
                    } else {
                        showFailure()
                    }
                    requestChannels()
                }
                is SuccessResource -> {
                    val body = it.data.body
                    val tip = body?.text ?: ""
                    otpTip.value = tip
                    PrefsStore.putString2(
                        "otp_tip_key" + otpReq.mobile,
                        tip
                    )
                    otpHint.value = body?.captchaPrefix
                }
            }
            hideFailure()
        }
    }


    /**
     * Each available item is routed by its channel string into the matching LiveData. Unknown
     * channel names are ignored.
     */
    private fun requestChannels() {
        if (channelRequesting) {
            return
        }
        channelRequesting = true
        repository.getOtpChannels().observeChanges {
            when (it) {
                is ErrorResult -> {
                    channelRequesting = false
                }
                is SuccessResource -> {
                    if (it.data.body?.available.isNullOrEmpty()) {
                        // Returning here skips the showBackupPhone update below, so an empty list
                        // leaves that value unchanged.
                        return@observeChanges
                    }
                    it.data.body?.available?.let {
                        it.forEach {
                            when (it.channel) {
                                "voice" -> {
                                    voiceChannel.value = it
                                    dismissSignal.value = null
                                }
                                "ussd" -> {
                                    ussdChannel.value = it
                                    dismissSignal.value = null
                                }
                                "whatsApp" -> {
                                    whatsAppChannel.value = it
                                    dismissSignal.value = null
                                }
                            }
                        }
                    }
                }
            }
            showBackupPhone.value = captchaReq?.isShowBackupPhone == true
        }

    }

    companion object {
        /**
         * Length of the resend window. startOtp caps resumed windows to it, and
         * PersistingCountDown counts elapsed seconds from it.
         */
        private val OTP_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(60)
        private val TICK_MILLIS = TimeUnit.SECONDS.toMillis(1)
    }
}
