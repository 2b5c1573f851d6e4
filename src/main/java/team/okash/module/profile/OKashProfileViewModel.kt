/*
 * Backs the profile screens by calling OkashRepository7 and publishing results through
 * MutableLiveData fields that the UI observes. Most request methods call displayFailure or
 * showLoading first and then observe the repository result. On head code 200 they post data;
 * otherwise they show the server message. OTP resends are throttled by a countdown saved per
 * mobile number in PrefsStore, so a later call can resume the remaining time. Verification flows
 * chain: an OTP submission continues into updateInfo1Detail or verifyBvnInfo, and a face upload
 * continues into detecteLive, whose result is applied only while its DetectTimes matches the
 * current field.
 */
package team.okash.module.profile

import android.app.Activity
import android.os.SystemClock
import com.bridenia.cash.credit.okash.core.util.doNothing
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import team.okash.analytics.OKashAnalytics
import team.okash.android.countdown.OKashCountDownTimer
import team.okash.module.account.AccountMenuPage
import team.okash.module.account.OKashAccountProfile
import team.okash.module.transactionrisk.TransOtpParamEntity
import team.okash.module.transactionrisk.liveness.OKashTRLivenessActivity
import team.okash.module.transactionrisk.otp.OKashTransOTPAuthActivity
import team.okash.utils.createTrAuthDialog
import unnamed.AddressMap
import unnamed.AddressResponse
import unnamed.ApplyStatusReq
import unnamed.BvnInfoRsp
import unnamed.BvnOtpRequest
import unnamed.CommaListUtils
import unnamed.DetectLiveRequest
import unnamed.Dict
import unnamed.ErrorResult
import unnamed.FailureState
import unnamed.Info3OptionsRsp
import unnamed.OkashRepository7
import unnamed.OkashResponse
import unnamed.OkashSession
import unnamed.PrefsStore
import unnamed.Resource
import unnamed.SubmitApplicationReq
import unnamed.SuccessResource
import unnamed.TransInfoRiskReq
import unnamed.UpdateInfo1DetailRsp
import unnamed.UpdateInfoRequest
import unnamed.UserPrefs
import unnamed.VerifyBVNInfoRsp
import unnamed.VerifyBvnInfoRequest
import unnamed.log
import androidx.lifecycle.LifecycleOwner
import unnamed.observeChanges
import androidx.lifecycle.MutableLiveData
import androidx.fragment.app.FragmentActivity

class OKashProfileViewModel(private val okashRepository: OkashRepository7) : FailureState() {
    companion object {
        /**
         * Full OTP resend wait of 120 seconds (120000 ms), used when no saved countdown can be
         * resumed; the timer ticks every 1000 ms.
         */
        private val WAIT_MILLIS: Long = TimeUnit.SECONDS.toMillis(120)
        private val TICK_MILLIS = TimeUnit.SECONDS.toMillis(1)
    }

    /**
     * Posted by AddressListCallback with the multiDictMap of a successful address response.
     */
    val addressList = MutableLiveData<AddressMap>()
    /**
     * 用户信息问题
     */
    val info1Detail = MutableLiveData<Any>()
    /**
     * 更新用户基础信息问题结果
     */
    val info1UpdateResult = MutableLiveData<Void>()
    /**
     * 更新用户情况信息结果
     */
    val info3UpdateResult = MutableLiveData<Void>()

    /**
     * 选项A
     */
    val choicesA = MutableLiveData<List<Dict>>()

    /**
     * 选项B
     */
    val choicesB = MutableLiveData<List<Dict>>()

    /**
     * 选项C
     */
    val choicesC = MutableLiveData<List<Dict>>()

    /**
     * 选项D
     */
    val choicesD = MutableLiveData<List<Dict>>()

    /**
     * 选项E
     */
    val choicesE = MutableLiveData<List<Dict>>()

    /**
     * 选项F
     */
    val choicesF = MutableLiveData<List<Dict>>()

    /**
     * 选项G
     */
    val choicesG = MutableLiveData<List<Dict>>()

    /**
     * 选项H
     */
    val choicesH = MutableLiveData<List<Dict>>()

    /**
     * 显示加载
     */
    val loading = MutableLiveData<Boolean>()

    /**
     * 错误信息
     */
    val errorMessage = MutableLiveData<String>()

    /**
     * 提示信息
     */
    val toastMessage = MutableLiveData<String>()

    /**
     * 验证码请求成功
     */
    val otpVerified = MutableLiveData<Boolean>()

    /**
     * 倒计时num
     */
    val countDown = MutableLiveData<Long>()

    /**
     * 记录不同的人脸识别流程，每次相同id请求只处理最后一次，不取消请求
     */

    var detectTimes = DetectTimes.FIRST

    /**
     * Carries an UpdateInfo1DetailRsp from a failed updateInfo1Detail call whose body needs
     * agreement or reports code 804, so the screen can react to it instead of showing a plain
     * failure.
     */
    val busResult = MutableLiveData<UpdateInfo1DetailRsp>()
    /**
     * Receives the body of a code 804 error from verifyBvnInfo, with bvnOccupiedMsg filled from
     * the error message; it receives null if that body is absent.
     */
    val busResultBvn = MutableLiveData<VerifyBVNInfoRsp>()

    /**
     * Set by fetchBvnInfo only when the apply status response has head code 200.
     */
    val bvnInfo = MutableLiveData<BvnInfoRsp>()
    /**
     * Posted true by verifyBvnInfo on head code 200; nothing in this class posts false.
     */
    val bvnVerified = MutableLiveData<Boolean>()
    /**
     * Posted true by detecteLive only when the check passes and its DetectTimes is still current.
     */
    val faceVerified = MutableLiveData<Boolean>()

    /**
     * Uses postValue rather than setValue, so it can be called from the repository observers; it
     * also calls hideFailure.
     */
    private fun dismissLoading() {
        loading.postValue(false)
        hideFailure()
    }

    private fun showLoading() {
        loading.postValue(true)
    }

    /**
     * A null message becomes an empty string, so observers always get a non-null value; the
     * loading flag is cleared as well.
     */
    private fun showToast(message: String? = null) {
        toastMessage.postValue(message ?: "")
        dismissLoading()
        hideFailure()
    }

    /**
     * The running timer, replaced on each startCountDown; clearCountDown sets it to null, while
     * cancelCountDown only pauses it.
     */
    private var countDownTimer: OKashCountDownTimer? = null

    private fun startCountDown(lifecycleOwner: LifecycleOwner, waitMillis: Long) {
        // Creates and starts a fresh timer for waitMillis without pausing any earlier one first.
        countDownTimer = ProfileCountDownTimer(waitMillis, lifecycleOwner, this, TICK_MILLIS)
        countDownTimer?.start()
    }

    /**
     * Bridges OKashCountDownTimer to the view model: ticks go to countDown, and pause or stop
     * writes the remaining millis and the elapsedRealtime moment to PrefsStore under keys suffixed
     * with UserPrefs.mobile, which fetchBvnOtp reads back.
     */
    private class ProfileCountDownTimer(waitMillis: Long, lifecycleOwner: LifecycleOwner,
                                        private val model: OKashProfileViewModel,
                                        tickMillis: Long)
        : OKashCountDownTimer(waitMillis, tickMillis, lifecycleOwner) {
        override fun onTick(millisUntilFinished: Long) {
            // Truncates to whole seconds, so 1999 ms shows as 1 and anything under 1000 ms shows
            // as 0, at which point the timer pauses itself.
            val time = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
            if (time == 0L) {
                pause()
            }
            model.countDown.postValue(time)
            log("millisUntilFinished = $time")
        }

        override fun onPause(millisUntilFinished: Long) {
            // Only a positive remainder is saved; with zero or less, the previously saved pair
            // stays in PrefsStore.
            if (millisUntilFinished > 0) {
                // elapsedRealtime is used rather than wall time, so changing the device clock does
                // not alter the computed remaining wait.
                PrefsStore.putLong2("count_down_num_key${UserPrefs.mobile}", millisUntilFinished)
                PrefsStore.putLong2("count_down_time_key${UserPrefs.mobile}", SystemClock.elapsedRealtime())
            }
        }

        override fun onStopped(millisToFinish: Long) {
            // Unlike onPause, this saves even a zero remainder.
            PrefsStore.putLong2("count_down_num_key${UserPrefs.mobile}", millisToFinish)
            PrefsStore.putLong2("count_down_time_key${UserPrefs.mobile}", SystemClock.elapsedRealtime())
        }

        override fun onFinish() {
            model.countDown.postValue(0L)
        }
    }


    /**
     * Full reset: pauses, drops the timer, deletes both saved keys so the next fetchBvnOtp sends a
     * request at once, and shows 0.
     */
    fun clearCountDown() {
        countDownTimer?.pause()
        countDownTimer = null
        PrefsStore.remove("count_down_num_key${UserPrefs.mobile}")
        PrefsStore.remove("count_down_time_key${UserPrefs.mobile}")
        countDown.postValue(0L)
    }

    /**
     * Pauses only; the saved keys stay, so a later fetchBvnOtp can resume the remainder.
     */
    fun cancelCountDown() {
        countDownTimer?.pause()
    }


    /**
     * Loads BVN info through queryApplyStatus; only head code 200 publishes bvnInfo, and any other
     * code or an error shows the server message.
     */
    fun fetchBvnInfo() {
        displayFailure()
        okashRepository.queryApplyStatus(ApplyStatusReq()).observeChanges {
            when(it){
                is ErrorResult -> {
                    showFailure(it.data?.message)
                    hideFailure()
                }
                is SuccessResource -> {
                    hideFailure()
                    val dd = it.data
                    if (dd.head?.code == 200) {
                        bvnInfo.postValue(dd.body)
                    } else {
                        showFailure(dd.message)
                    }
                }
            }
        }
    }

    /**
     * Either resumes a saved countdown without sending anything, or sends a new OTP request and
     * starts the full 120 second wait.
     */
    fun fetchBvnOtp(req: BvnOtpRequest, lifecycleOwner: LifecycleOwner) {
        val timeKey = "count_down_num_key" + UserPrefs.mobile
        val timeNum = PrefsStore.getLong2(timeKey, 0)
        val timeKey2 = "count_down_time_key" + UserPrefs.mobile
        val timePut = PrefsStore.getLong2(timeKey2, 0)
        // Resuming needs a saved remainder and a saved time, a save moment not later than now
        // (elapsedRealtime restarts at boot), and an end that has not passed. Example: 90000 ms
        // saved at 1000000, now 1030000, gives 1000000 + 90000 - 1030000 = 60000 ms.
        val waitTime: Long = if (timeNum > 0 && timePut > 0 && timePut <= SystemClock.elapsedRealtime() &&
                timePut + timeNum > SystemClock.elapsedRealtime()) {
            timeNum + timePut - SystemClock.elapsedRealtime()
        } else {
            // The countdown starts right after the request is sent, before any result arrives; a
            // failure or a non-200 code later calls clearCountDown to cancel it.
            showLoading()
            okashRepository.queryLoanInfo(req).observeChanges {
                when(it){
                    is ErrorResult -> {
                        showToast(it.data?.message)
                        dismissLoading()
                        clearCountDown()
                    }
                    is SuccessResource -> {
                        val dd = it.data
                        if (dd.head?.code == 200) {
                            // On success the countdown that is already running is kept.
                            doNothing
                        } else {
                            clearCountDown()
                            showToast(dd.message)
                        }
                        dismissLoading()
                    }
                }
            }
            WAIT_MILLIS
        }
        startCountDown(lifecycleOwner, waitTime)
    }

    /**
     * Verifies BVN details. A code 804 error is not shown as a failure but is forwarded through
     * busResultBvn with the occupied message; every other error shows its message.
     */
    fun verifyBvnInfo(verifyBVNInfoReq: VerifyBvnInfoRequest) {
        displayFailure()
        okashRepository.queryBankInfo(verifyBVNInfoReq).observeChanges {
            when(it){
                is ErrorResult -> {
                    val message = it.data?.message
                    if (it.data?.head?.code == 804) {
                        val model = it.data?.body
                        model?.bvnOccupiedMsg = message ?: ""
                        busResultBvn.postValue(model)
                    } else {
                        showFailure(message)
                    }
                    hideFailure()
                }
                is SuccessResource -> {
                    hideFailure()
                    if (it.data.head?.code == 200) {
                        bvnVerified.postValue(true)
                    } else {
                        showFailure(it.data.message)
                    }
                }
            }
        }
    }

    /**
     * With verified false, no request is made and info1UpdateResult fires at once. Otherwise
     * queryNoticeList sends the update, and hideFailure runs after every result.
     */
    fun updateInfo1Detail(req: UpdateInfoRequest, verified: Boolean) {
        if (verified) {
            displayFailure()
            okashRepository.queryNoticeList(req).observeChanges {
                if (it is ErrorResult) {
                    val model = it.data?.body
                    if (model != null) {
                        // needIgree is checked before code 804, so a body with both set is
                        // reported as the agreement case.
                        if (model.needIgree) {
                            model.igreeText = it.data?.message ?: ""
                            busResult.postValue(model)
                        } else if (it.data?.head?.code == 804) {
                            model.bvnOccupiedMsg = it.data?.message ?: ""
                            busResult.postValue(model)
                        } else {
                            showFailure(it.data?.message)
                        }
                    } else {
                        showFailure(it.data?.message)
                    }
                } else if (it is SuccessResource) {
                    log("data.head?.code = ${it.data.head?.code}")
                    if (it.data.head?.code == 200) {
                        // Posts null because the LiveData type is Void; observers react only to
                        // the event itself.
                        info1UpdateResult.postValue(null)
                    } else {
                        showFailure(it.data.message)
                    }
                }
                hideFailure()
            }
        } else {
            info1UpdateResult.postValue(null)
        }
    }

    /**
     * Submits the BVN and OTP. On head code 200 it posts otpVerified and then resends the info1
     * update with verified true; any other code shows an empty toast.
     */
    fun verifyBvnOtpInfo1(req: UpdateInfoRequest, otp: String) {
        showLoading()
        okashRepository.submitApplication(SubmitApplicationReq(req.bvn, otp)).observeChanges {
            when(it){
                is ErrorResult -> {
                    showToast(it.data?.message)
                    dismissLoading()
                }
                is SuccessResource -> {
                    val dd = it.data
                    if (dd.head?.code == 200) {
                        otpVerified.postValue(true)

                        updateInfo1Detail(req, true)
                    } else {
                        showToast()
                    }
                    dismissLoading()
                }
            }
        }
    }

    /**
     * Same OTP submission as verifyBvnOtpInfo1, but a success continues with verifyBvnInfo for the
     * info3 flow.
     */
    fun verifyBvnOtpInfo3(req: VerifyBvnInfoRequest, otp: String) {
        showLoading()
        okashRepository.submitApplication(SubmitApplicationReq(req.bvn, otp)).observeChanges {
            when(it){
                is ErrorResult -> {
                    showToast(it.data?.message)
                    dismissLoading()
                }
                is SuccessResource -> {
                    val dd = it.data
                    if (dd.head?.code == 200) {
                        otpVerified.postValue(true)

                        verifyBvnInfo(req)
                    } else {
                        showToast()
                    }
                    dismissLoading()
                }
            }
        }
    }

    /**
     * Analytics events are reported for every result, but UI state changes only when the
     * detectTimes argument equals the field, so results from an older face flow are ignored
     * without cancelling their request. A null reqId is sent as an empty string.
     */
    fun detecteLive(reqId: String?, detectTimes: DetectTimes) {
        OKashAnalytics.reportEvent("OK_face_submit")
        okashRepository.queryUserInfo(DetectLiveRequest(UserPrefs.mobile, reqId ?: "")).observeChanges {
            if (it is ErrorResult) {
                OKashAnalytics.reportEvent("OK_face_fail")
                if (detectTimes == this@OKashProfileViewModel.detectTimes) {
                    showFailure(it.data?.message)
                }

            } else if (it is SuccessResource) {
                if (it.data.head?.code == 200) {
                    OKashAnalytics.reportEvent("OK_face_pass")
                    if (detectTimes == this@OKashProfileViewModel.detectTimes) {
                        faceVerified.postValue(true)
                    }

                } else {
                    OKashAnalytics.reportEvent("OK_face_fail")
                    if (detectTimes == this@OKashProfileViewModel.detectTimes) {
                        showFailure(it.data.message)
                    }
                }
            }
        }
    }

    /**
     * Uploads the face image as a multipart form with one authPictureFile part. When isUploaded is
     * true, it passes the returned fileUrl to detecteLive with the same DetectTimes. Results are
     * dropped once the activity is finishing or destroyed, and a response whose isUploaded is not
     * true posts nothing.
     */
    fun uploadAliFace(detectionFile: File, activity: Activity, detectTimes: DetectTimes) {
        val body = detectionFile.asRequestBody("multipart/form-data".toMediaType())
        MultipartBody.Part.createFormData("authPictureFile", detectionFile.name, body)
        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("authPictureFile", detectionFile.name, body).build()
        okashRepository.uploadFile(multipart).observeChanges {
            when(it){
                is ErrorResult -> {
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        showFailure(it.data?.message)
                    }
                }
                is SuccessResource -> {
                    if (it.data.body?.isUploaded == true && !activity.isFinishing && !activity.isDestroyed) {
                        detecteLive(it.data.body?.fileUrl, detectTimes)
                    }
                }
            }
        }
    }

    /**
     * Asks for risk control on the info1 edit, and the value firstCommaItem returns for verifyType
     * picks the route. For otp or face, a dialog opens whose button starts the OTP or liveness
     * screen. Anything else opens the profile page on INFO1 directly, passing a
     * TransOtpParamEntity when riskControlParam is present.
     */
    fun transInfoRisk(activity: FragmentActivity, profile: OKashAccountProfile?) {
        displayFailure()
        okashRepository.queryRepaymentPlan(TransInfoRiskReq("15", null, null, "info1_tr", "manual")).observeChanges {
            when(it){
                is ErrorResult -> {
                    showFailure(it.data?.message)
                    hideFailure()
                }
                is SuccessResource -> {
                    hideFailure()
                    val data = it.data.body
                    val rp = data?.riskControlParam
                    when (CommaListUtils.run { rp?.verifyType.firstCommaItem() }) {
                        "otp" -> {
                            rp?.run {
                                createTrAuthDialog(activity, rp.tipMsg) {
                                    OKashTransOTPAuthActivity.start(activity, TransOtpParamEntity(
                                            rp.busType, rp.proId, rp.unId, rp.verifyType, OkashSession.mobile,
                                            CommaListUtils.run { rp.verifyType.sortAndJoin() }))
                                    // Click and show events use the combined OTPFace name when
                                    // verifyType also contains the other method; otherwise the
                                    // single-method event name is used.
                                    if (rp.verifyType?.contains("face") == true) {
                                        OKashAnalytics.reportEvent("OK_Fqz_OTPFace_click")
                                    } else {
                                        OKashAnalytics.reportEvent("OK_Fqz_OTP_click")
                                    }
                                }.show()
                                // The show event fires right after show(), while the click event
                                // fires only from the dialog callback.
                                if (rp.verifyType?.contains("face") == true) {
                                    OKashAnalytics.reportEvent("OK_Fqz_OTPFace_show")
                                } else {
                                    OKashAnalytics.reportEvent("OK_Fqz_OTP_show")
                                }
                            }
                        }
                        "face" -> {
                            rp?.run {
                                createTrAuthDialog(activity, rp.tipMsg) {
                                    OKashTRLivenessActivity.start(activity, TransOtpParamEntity(
                                            rp.busType, rp.proId, rp.unId, rp.verifyType, OkashSession.mobile,
                                            CommaListUtils.run { rp.verifyType.sortAndJoin() }))
                                    if (rp.verifyType?.contains("otp") == true) {
                                        OKashAnalytics.reportEvent("OK_Fqz_OTPFace_click")
                                    } else {
                                        OKashAnalytics.reportEvent("OK_facewin_click3")
                                    }
                                }.show()
                                if (rp.verifyType?.contains("otp") == true) {
                                    OKashAnalytics.reportEvent("OK_Fqz_OTPFace_show")
                                } else {
                                    OKashAnalytics.reportEvent("OK_facewin_show3")
                                }
                            }
                        }
                        else -> {
                            // In the otp and face branches a null rp does nothing, but here it
                            // still opens the page, without the entity.
                            if (rp != null) {
                                OKashProfileActivity.start(activity, profile, AccountMenuPage.INFO1,
                                    TransOtpParamEntity(rp.busType, rp.proId, rp.unId, rp.verifyType, OkashSession.mobile, CommaListUtils.run { rp.verifyType.sortAndJoin() }))
                            } else {
                                OKashProfileActivity.start(activity, profile, AccountMenuPage.INFO1)
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * These nested classes implement the observer function type and write into the view model's
     * LiveData. In this one, errors are ignored and only isSuccess2 responses publish.
     */
    private class AddressListCallback(private val model: OKashProfileViewModel)
        : (Resource<OkashResponse<AddressResponse>>) -> Unit {
        override fun invoke(it: Resource<OkashResponse<AddressResponse>>) {
            if (it !is ErrorResult && it is SuccessResource) {
                val dd = it.data
                if (dd.isSuccess2) {
                    model.addressList.postValue(dd.body?.multiDictMap)
                }
            }
        }
    }

    /**
     * Code 200 posts the body and returns early, so showFailure is skipped; other codes show the
     * message.
     */
    private class Info1DetailCallback(private val model: OKashProfileViewModel)
        : (Resource<OkashResponse<Any>>) -> Unit {
        override fun invoke(it: Resource<OkashResponse<Any>>) {
            if(it is ErrorResult){
                        model.showFailure(it.data?.message)
                        model.hideFailure()
            }else if(it is SuccessResource){
                with(model) {
                    hideFailure()
                    val dd = it.data
                    if (dd.head?.code == 200) {
                        info1Detail.postValue(dd.body)
                        return
                    }
                    showFailure(dd.message)
                }
            }
        }
    }

    /**
     * Fills only choicesA, choicesH and choicesF from marita, employment and salary; the other
     * option lists keep their values. Errors and unsuccessful responses change nothing.
     */
    private class Info1OptionsCallback(private val model: OKashProfileViewModel)
        : (Resource<OkashResponse<Info3OptionsRsp>>) -> Unit {
        override fun invoke(it: Resource<OkashResponse<Info3OptionsRsp>>) {
            if(it is ErrorResult){
            }else if(it is SuccessResource){
                val dd = it.data
                if (dd.isSuccess2) {
                    dd.body?.multiDictMap?.run {
                        with(model) {
                            choicesA.postValue(marita)
                            choicesH.postValue(employment)
                            choicesF.postValue(salary)
                        }
                    }
                } else {
                    doNothing
                }
            }
        }
    }

    /**
     * Fills all eight option lists: A from marita, E from edu, H from employment, F from salary, G
     * from debt, B from outstandingLoanAmount, C from annualRent and D from spousesNumber.
     */
    private class Info3OptionsCallback(private val model: OKashProfileViewModel)
        : (Resource<OkashResponse<Info3OptionsRsp>>) -> Unit {
        override fun invoke(it: Resource<OkashResponse<Info3OptionsRsp>>) {
            if(it is ErrorResult){
            }else if(it is SuccessResource){
                val dd = it.data
                if (dd.isSuccess2) {
                    dd.body?.multiDictMap?.run {
                        with(model) {
                            choicesA.postValue(marita)
                            choicesE.postValue(edu)
                            choicesH.postValue(employment)
                            choicesF.postValue(salary)
                            choicesG.postValue(debt)
                            choicesB.postValue(outstandingLoanAmount)
                            choicesC.postValue(annualRent)
                            choicesD.postValue(spousesNumber)
                        }
                    }
                } else {
                    doNothing
                }
            }
        }
    }

    /**
     * Posts into info1Detail, the same LiveData that Info1DetailCallback writes, and calls
     * hideFailure after both outcomes.
     */
    private class Info3DetailCallback(private val model: OKashProfileViewModel)
        : (Resource<OkashResponse<Any>>) -> Unit {
        override fun invoke(it: Resource<OkashResponse<Any>>) {
            if(it is ErrorResult){
                        model.showFailure(it.data?.message)
                        model.hideFailure()
            }else if(it is SuccessResource){
                    val dd = it.data
                    if (dd.head?.code == 200) {
                        model.info1Detail.postValue(dd.body)
                    } else {
                        model.showFailure(dd.message)
                    }
                    model.hideFailure()

            }
        }
    }

    /**
     * Signals success by posting null into info3UpdateResult; other codes and errors show the
     * message, and hideFailure follows in each case.
     */
    private class UpdateInfo3DetailCallback(private val model: OKashProfileViewModel)
        : (Resource<OkashResponse<Any>>) -> Unit {
        override fun invoke(it: Resource<OkashResponse<Any>>) {
            if(it is ErrorResult){
                model.showFailure(it.data?.message)
                model.hideFailure()
            }
            if(it is SuccessResource){
                val dd = it.data
                if (dd.head?.code == 200) {
                    model.info3UpdateResult.postValue(null)
                } else {
                    model.showFailure(dd.message)
                }
                model.hideFailure()
            }
        }
    }
}
