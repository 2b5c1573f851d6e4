/*
 * Drives the transaction OTP screen: it requests or resumes a one-time code, runs a 60-second
 * countdown kept in PrefsStore, offers other delivery channels, checks the entered code and loads
 * an OTP switch setting. resumeOrRequestOtp either resumes the stored countdown or calls getOTP,
 * then starts a SaveCountDownTimer. That timer publishes seconds to countDownSeconds and, once 10
 * seconds have passed, calls getOTPChannel. Repository calls are observed with observeChanges, and
 * failures go through showFailure. Results reach the UI through MutableLiveData fields, and the
 * Void? ones act as events fired by assigning null.
 */
package team.okash.module.transactionrisk.otp

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.bridenia.cash.credit.okash.core.network.ErrorType
import com.bridenia.cash.credit.okash.core.util.doNothing
import java.util.concurrent.TimeUnit
import kotlin.math.min
import team.okash.analytics.OKashAnalytics
import team.okash.android.countdown.OKashCountDownTimer
import team.okash.bean.CaptchaReq
import team.okash.bean.OTPSwitchRsp
import team.okash.utils.showToast
import unnamed.ApplicationHolder
import unnamed.BaseActivity2
import unnamed.BusParam
import unnamed.CheckCompareLimitReq2
import unnamed.CrashReporter
import unnamed.DebugLogger
import unnamed.ErrorReporter
import unnamed.ErrorResult
import unnamed.FailureState
import unnamed.FetchResultReq
import unnamed.ItemOtp
import unnamed.TransOTPRepository
import unnamed.OtpSwitchRequest
import unnamed.PrefsStore
import unnamed.R
import unnamed.SuccessResource
import unnamed.TransOtpAuthReq
import unnamed.log
import unnamed.observeChanges

class OKashTransOTPViewModel(private val repository: TransOTPRepository) : FailureState() {
    /**
     * Keeps getOTPChannel from starting overlapping fetches. It is set on entry and reset only on
     * an error result, so after a successful fetch later calls return early.
     */
    var requesting = false
    private var countDownTimer: OKashCountDownTimer? = null
    /**
     * The last request given to resumeOrRequestOtp; getOTPChannel reads its isShowBackupPhone.
     */
    private var captchaReq: CaptchaReq? = null
    /**
     * Set while initOTPSwitch has a request in flight, so a second call does not start another.
     */
    private var switchLoading = false
    /**
     * Cached switch response; once it is non-null, initOTPSwitch skips the request.
     */
    var otpSwitch: OTPSwitchRsp? = null

    private companion object {
        /**
         * The full wait of 60000 ms. It also caps a resumed countdown and is the reference for the
         * 10-second channel check in SaveCountDownTimer.
         */
        private val otpWaitMillis = TimeUnit.SECONDS.toMillis(60)
        private val oneSecondMillis = TimeUnit.SECONDS.toMillis(1)
    }

    val countDownSeconds = MutableLiveData<Long>()
    val closeChannelsEvent = MutableLiveData<Void?>()
    val inputFailEvent = MutableLiveData<Void?>()
    val ussdChannel = MutableLiveData<ItemOtp>()
    val voiceChannel = MutableLiveData<ItemOtp>()
    val whatsAppChannel = MutableLiveData<ItemOtp>()
    val showBackupPhone = MutableLiveData<Boolean>()
    val otpTipText = MutableLiveData<String?>()
    val otpHintText = MutableLiveData<String?>()
    val authSuccessEvent = MutableLiveData<Void?>()

    /**
     * Removes both stored keys after pausing, so the next resumeOrRequestOtp fails its resume test
     * and asks for a fresh code.
     */
    fun clearCountDown() {
        countDownTimer?.pause()
        countDownTimer = null
        PrefsStore.remove("count_down_num_key")
        PrefsStore.remove("count_down_time_key")
        countDownSeconds.value = 0
    }

    /**
     * Only failures produce visible output here; a success does nothing. errors[0] is read without
     * a size check.
     */
    fun sendByChannel(phoneNumber: String) {
        repository.fetchResult(FetchResultReq(phoneNumber)).observeChanges(changedFn = { result ->
            when (result) {
                is ErrorResult -> {
                    // Only CHECK_ERROR shows the server's own message; every other type gets the
                    // generic text.
                    when (result.errors[0].errorType) {
                        ErrorType.CHECK_ERROR -> showFailure(result.errors[0].msg)
                        else -> showDefaultFailure()
                    }
                }
                is SuccessResource -> {
                    doNothing()
                }
            }
        })
    }

    /**
     * Returns a new LiveData on every call, with no persistence. A non-positive duration is
     * published at once, truncated to seconds: -1500 ms gives -1 and 0 gives 0.
     */
    fun countDownLiveData(
            lifecycleOwner: LifecycleOwner,
            millisInFuture: Long
    ): MutableLiveData<Long> {
        val countDownLiveData = MutableLiveData<Long>()
        if (millisInFuture <= 0) {
            countDownLiveData.value = TimeUnit.MILLISECONDS.toSeconds(millisInFuture)
            return countDownLiveData
        }
        SecondsCountDownTimer(
                millisInFuture = millisInFuture,
                lifecycleOwner = lifecycleOwner,
                countDownInterval = oneSecondMillis,
                liveData = countDownLiveData
        ).start()
        return countDownLiveData
    }

    /** The generic network-error text, for failures that carry no message of their own. */
    private fun showDefaultFailure() = showFailure(ApplicationHolder.application.getString(R.string.okash_net_error_msg))

    fun cancelTimer() {
        countDownTimer?.pause()
    }

    /**
     * A body of true shows the server message instead of dialing. An error result, or a body that
     * is false or null, dials the USSD code.
     */
    fun checkCompareLimit(context: BaseActivity2, ussd: String, phoneNumber: String) {
        displayFailure()
        repository.checkCompareLimit(CheckCompareLimitReq2(phoneNumber)).observeChanges(
                changedFn = {
                    hideFailure()
                    when (it) {
                        is ErrorResult -> {
                            dialUssd(context, ussd)
                        }
                        is SuccessResource -> {
                            if (it.data.body == true) {
                                context.showToast(it.data.message)
                            } else {
                                dialUssd(context, ussd)
                            }
                        }
                    }
                })
    }

    /**
     * Without token or scene it shows the generic failure and sends nothing. scene goes into the
     * request as an Int and into BusParam as a string.
     */
    fun checkOTP(token: String?, otp: String, scene: Int?, contactName: String?, phoneNumber: String?) {
        if (token == null || scene == null) {
            showDefaultFailure()
            return
        }
        displayFailure()
        repository.postRequest(TransOtpAuthReq(token, scene, otp, BusParam(scene.toString(),
                contactName, token, phoneNumber))).observeChanges(
                changedFn = {
                    when (it) {
                        is ErrorResult -> {
                            when (it.errors[0].errorType) {
                                ErrorType.CHECK_ERROR -> {
                                    showFailure(it.errors[0].msg)
                                    // Tells the UI the code was rejected so it can react to the
                                    // failed input.
                                    inputFailEvent.value = null
                                    OKashAnalytics.reportEvent("OK_Fqz_OTP_input_fail")
                                }
                                else -> showDefaultFailure()
                            }
                        }
                        is SuccessResource -> {
                            ApplicationHolder.application.showToast(ApplicationHolder.application.getString(R.string.okash_auth_success_text))
                            authSuccessEvent.value = null
                        }
                    }
                    hideFailure()
                })
    }

    /**
     * The old timer is paused before its reference is overwritten, since nothing else could reach
     * it afterwards.
     */
    private fun startCountDown(lifecycleOwner: LifecycleOwner, millisInFuture: Long) {
        cancelTimer()
        countDownTimer = SaveCountDownTimer(
                model = this,
                millisInFuture = millisInFuture,
                lifecycleOwner = lifecycleOwner,
                countDownInterval = oneSecondMillis
        )
        countDownTimer?.start()
    }

    private fun dialUssd(activity: BaseActivity2, ussd: String) {
        // Any exception from building or starting the dial intent is sent to three reporters
        // instead of propagating.
        try {
            val intent = Intent(Intent.ACTION_DIAL).apply {
                // In a tel: URI a raw '#' would begin a fragment and be cut off, so "*123#"
                // becomes "tel:*123%23".
                data = Uri.parse("tel:" + ussd.replace("#", "%23"))
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            ErrorReporter.print(e.log())
            DebugLogger.print(e.log())
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * The stored values are the remaining ms and the elapsedRealtime stamp at save. Resuming needs
     * both to be positive, the stamp not later than now (a later stamp means a reboot reset the
     * clock) and the deadline still ahead. For example, 40000 ms saved at 100000 and now at 115000
     * give a target of 140000 and a wait of min(25000, 60000) = 25000. Otherwise a new code is
     * requested and the wait is 60000. The timer starts before getOTP answers.
     */
    fun resumeOrRequestOtp(lifecycleOwner: LifecycleOwner, otpReq: CaptchaReq) {
        captchaReq = otpReq
        val countDownNum = PrefsStore.getLong2("count_down_num_key", 0L)
        val countDownTime = PrefsStore.getLong2("count_down_time_key", 0L)
        val targetDownTime = countDownTime + countDownNum
        val waitMillis = if (countDownNum > 0 && countDownTime > 0 && countDownTime <= SystemClock.elapsedRealtime() &&
            targetDownTime > SystemClock.elapsedRealtime()) {
            // Restores the tip text that getOTP saved for this mobile number.
            otpTipText.value = PrefsStore.getString2("otp_tip_key" + otpReq.mobile)
            // 上次剩余倒计时
            min(targetDownTime - SystemClock.elapsedRealtime(), otpWaitMillis)
        } else {
            // 重新请求验证码
            getOTP(otpReq)
            otpWaitMillis
        }
        startCountDown(lifecycleOwner, waitMillis)
    }

    /**
     * On error, clearCountDown stops the timer that resumeOrRequestOtp just started and erases the
     * saved state, then other channels are offered at once.
     */
    private fun getOTP(otpReq: CaptchaReq) {
        displayFailure()
        repository.sendCaptcha(otpReq).observeChanges(changedFn = { result ->
            when (result) {
                is ErrorResult -> {
                    clearCountDown()
                    if (result.errors[0].errorType == ErrorType.CHECK_ERROR) {
                        showFailure(result.errors[0].msg)
                    } else {
                        showDefaultFailure()
                    }
                    // 请求验证码失败，出现其他渠道
                    getOTPChannel()
                }
                is SuccessResource -> {
                    // Falls back to an empty string when the body or its text is missing; the
                    // value is stored per mobile so a resumed session can show it again.
                    val otpTipContent = result.data.body?.text ?: ""
                    otpTipText.value = otpTipContent
                    PrefsStore.putString2("otp_tip_key" + otpReq.mobile, otpTipContent)
                    otpHintText.value = result.data.body?.captchaPrefix
                }
            }
            hideFailure()
        })
    }

    /**
     * Each available item is matched by exact channel string, and unknown strings are ignored.
     * Each match also fires closeChannelsEvent.
     */
    fun getOTPChannel() {
        if (requesting) {
            return
        }
        requesting = true
        repository.fetchConfig().observeChanges(changedFn = { result ->
            when (result) {
                is ErrorResult -> {
                    requesting = false
                }
                is SuccessResource -> {
                    if (result.data.body?.available.isNullOrEmpty()) {
                        // This return also skips the showBackupPhone update below, which the error
                        // path still reaches.
                        return@observeChanges
                    }
                    result.data.body?.available?.forEach {
                        when (it.channel) {
                            "whatsApp" -> {
                                whatsAppChannel.value = it
                                closeChannelsEvent.value = null
                            }
                            "voice" -> {
                                voiceChannel.value = it
                                closeChannelsEvent.value = null
                            }
                            "ussd" -> {
                                ussdChannel.value = it
                                closeChannelsEvent.value = null
                            }
                        }
                    }
                }
            }
            showBackupPhone.value = captchaReq?.isShowBackupPhone ?: false
        })
    }

    /**
     * Saves the remaining time so resumeOrRequestOtp can continue the countdown when the screen is
     * rebuilt. onPause saves only a positive remainder. onStopped saves even 0, which later fails
     * the countDownNum > 0 check and leads to a new request.
     */
    class SaveCountDownTimer(
            millisInFuture: Long,
            lifecycleOwner: LifecycleOwner,
            private val model: OKashTransOTPViewModel,
            countDownInterval: Long
    ) : OKashCountDownTimer(millisInFuture, countDownInterval, lifecycleOwner) {

        override fun onPause(millisUntilFinished: Long) {
            if (millisUntilFinished > 0) {
                PrefsStore.putLong2("count_down_num_key", millisUntilFinished)
                PrefsStore.putLong2("count_down_time_key", SystemClock.elapsedRealtime())
            }
        }

        override fun onStopped(millisUntilFinished: Long) {
            PrefsStore.putLong2("count_down_num_key", millisUntilFinished)
            PrefsStore.putLong2("count_down_time_key", SystemClock.elapsedRealtime())
        }

        override fun onFinish() {
            model.countDownSeconds.value = 0
        }

        /**
         * toSeconds truncates, so 59999 ms shows 59. At 0 the timer pauses itself. showChannel is
         * 60 minus the remaining seconds, so from 50 seconds left, every tick calls getOTPChannel
         * and the requesting flag filters the repeats. A resumed timer with 25 s left reaches that
         * point on its first tick.
         */
        override fun onTick(millisUntilFinished: Long) {
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
            if (seconds == 0L) {
                pause()
            }
            model.countDownSeconds.value = seconds
            // 倒计时已过10秒后获取渠道
            val showChannel = TimeUnit.MILLISECONDS.toSeconds(otpWaitMillis) - seconds
            if (showChannel >= 10) {
                model.getOTPChannel()
            }
        }
    }

    /**
     * Display-only timer: ticks and finish write to the given LiveData, and pause or stop save
     * nothing.
     */
    class SecondsCountDownTimer(
            millisInFuture: Long,
            lifecycleOwner: LifecycleOwner,
            private val liveData: MutableLiveData<Long>,
            countDownInterval: Long
    ) : OKashCountDownTimer(millisInFuture, countDownInterval, lifecycleOwner) {

        override fun onFinish() {
            liveData.value = 0L
        }

        override fun onTick(millisUntilFinished: Long) {
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
            if (seconds == 0L) {
                pause()
            }
            liveData.value = seconds
        }

        override fun onPause(millisUntilFinished: Long) {
        }

        override fun onStopped(millisUntilFinished: Long) {
        }
    }

    /**
     * Loads the switch only while nothing is cached and no load is running. An error leaves
     * otpSwitch null, so a later call tries again.
     */
    fun initOTPSwitch(req: OtpSwitchRequest, result: MutableLiveData<OTPSwitchRsp>) {
        if (otpSwitch == null && switchLoading.not()) {
            switchLoading = true
            repository.getOtpSwitch(req).observeChanges(changedFn = {
                when (it) {
                    is ErrorResult -> {
                    }
                    is SuccessResource -> {
                        otpSwitch = it.data.body
                    }
                }
                switchLoading = false
            })
        }
    }

    /**
     * Nothing is requested until the returned lambda is invoked, and each invocation sends a
     * request whatever the cache holds. An error posts a default OTPSwitchRsp(), while a success
     * posts the body, which may be null.
     */
    fun getOTPSwitch(req: OtpSwitchRequest, result: MutableLiveData<OTPSwitchRsp?>): () -> Unit {
        return {
            repository.getOtpSwitch(req).observeChanges(changedFn = {
                when (it) {
                    is ErrorResult -> {
                        result.value = OTPSwitchRsp()
                    }
                    is SuccessResource -> {
                        otpSwitch = it.data.body
                        result.value = otpSwitch
                    }
                }
                switchLoading = false
            })
        }
    }

}
