/*
 * Drives a phone-number login, registration and password-reset flow. checkPhone validates the
 * number, stores it in phoneNumber, asks the repository whether the account exists, then pushes
 * the next page onto pageStack and publishes its name through pageLiveData. Later screens call
 * captcha and checkCaptcha for SMS codes, then submit or login, which hand the outcome back
 * through LiveData. Every request prefixes the default country's regional code to phoneNumber, so
 * checkPhone must succeed before any other call. A verify type of 2, 3 or 4 picks the branch and
 * travels to later pages in a Bundle under VERIFY_TYPE.
 */
package com.bridenia.cash.credit.okash.login.viewmodel

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bridenia.cash.credit.okash.common.provider.channel.Country
import com.bridenia.cash.credit.okash.common.util.isValidPhoneNumber
import com.bridenia.cash.credit.okash.login.R
import java.lang.ref.WeakReference
import java.util.Stack
import team.okash.analytics.OKashAnalytics
import team.okash.module.transactionrisk.TransOtpParamEntity
import team.okash.module.transactionrisk.liveness.OKashTRLivenessActivity
import team.okash.module.transactionrisk.otp.OKashTransOTPAuthActivity
import team.okash.utils.createTrAuthDialog
import unnamed.AppBaseModel
import unnamed.CaptchaCheckResponse
import unnamed.CaptchaReq2
import unnamed.CaptchaRsp
import unnamed.CheckCaptchaReq
import unnamed.CheckCompareLimitReq
import unnamed.CommaListUtils
import unnamed.ErrorResult
import unnamed.GetOtpResponse
import unnamed.HuoshanManager
import unnamed.LoginReq
import unnamed.LoginRepository
import unnamed.Md5Utils.md5
import unnamed.NewPsdReq
import unnamed.PhoneCheckReq
import unnamed.PhoneCheckRsp
import unnamed.PrefsStore
import unnamed.PreferenceHelper
import unnamed.RegisterRequest
import unnamed.SendByChannelRequest
import unnamed.SessionStore
import unnamed.SuccessResource
import unnamed.TransReqParam
import unnamed.formatPhoneNumber
import unnamed.log
import unnamed.observeChanges

/**
 * Keeps all flow state in public mutable fields and LiveData. Methods return nothing, and each
 * network method sets loadingLiveData true before the request and false in the result callback, so
 * the UI reads results only from the LiveData.
 */
class LoginViewModel(val application: Application, val loginRepository: LoginRepository) :
    AppBaseModel() {
    /**
     * Name of the page most recently passed to navigateTo. It starts empty until the first
     * navigation.
     */
    var pageLiveData = MutableLiveData<String>("")
    /**
     * Gets server messages, the login_net_error fallback and, from newPsd, the reset-success text,
     * so a value here is not always a failure.
     */
    var errorLiveData = MutableLiveData<String>("")
    /**
     * Written only by captcha, for an out-of-range type or a failed send, so code-sending problems
     * stay apart from errorLiveData.
     */
    var captchaErrorLiveData = MutableLiveData<String>("")
    /**
     * Milliseconds at which captcha last sent a code. The same number is stored in preferences
     * under the VERIFY_SENDED_ key.
     */
    var timestampLiveData = MutableLiveData<Long>()
    /**
     * Posted true whenever captcha fails, including a server reply that is not isSuccess2.
     */
    var resendEnabledLiveData = MutableLiveData(false)
    /**
     * Set true only by login, when the response carries a non-empty token and no risk-control step
     * is required.
     */
    var privacyAgreedLiveData = MutableLiveData(false)
    /**
     * ACTION_DIAL intent posted by checkCompareLimit whenever it decides the number should be
     * dialled.
     */
    var dialIntentLiveData = MutableLiveData<Intent>()
    var loadingLiveData = MutableLiveData<Boolean>()
    var goNextLiveData = MutableLiveData<Boolean>()
    var completionLiveData = MutableLiveData<Void>()
    /**
     * The text field of a successful captcha response, or "" when the body or text is null.
     */
    var sendResultLiveData = MutableLiveData<String>()
    /**
     * Response body from fetchConfig, posted only when the call succeeds and the body is non-null.
     */
    var otpChannelLiveData = MutableLiveData<GetOtpResponse>()
    /**
     * navigateTo is the only method in this class that changes it, and it only pushes, so the top
     * entry holds the current page's arguments.
     */
    var pageStack = Stack<PageInfo>()

    /**
     * Set by login on success. The local token vals in login, newPsd and register shadow it, hence
     * the explicit this.token.
     */
    var token = ""
    /**
     * The number as typed, without the regional code. checkPhone sets it only after validation
     * passes.
     */
    var phoneNumber = ""

    // 提示语
    val tipLiveData = MutableLiveData("")
    val hintLiveData = MutableLiveData("")

    /**
     * 登录
     */
    fun login(
        password: CharSequence,
        type: Int,
        activity: FragmentActivity,
        transParamEntity: TransOtpParamEntity? = null
    ) {
        // The password is sent as its MD5 hash, never as plain text. transParamEntity, when
        // supplied, is copied field by field into a TransReqParam; without it the request carries
        // null for that part.
        loadingLiveData.value = true
        // The regional code is joined in front of the typed number and the whole string goes
        // through formatPhoneNumber. The result is reused below as the mobile for the verification
        // activities.
        val phoneFormat = formatPhoneNumber("${Country.getDefault().phoneRegionalCode}$phoneNumber")

        loginRepository.login(
            LoginReq(
                phoneFormat,
                md5(password.toString()),
                transParamEntity?.let { TransReqParam(it.busType.toString(),it.proId,it.mobile,it.unId,it.verifyType) }
            )
        ).observeChanges {
            // The result may be null, so log gets the string "null" in that case.
            log(it ?: "null")
            loadingLiveData.value = false
            var errorText: String? = null
            if (it is ErrorResult) {
                errorText = it.data?.message
                errorLiveData.value = errorText ?: application.getString(R.string.login_net_error)
                // For type 4 the error leads to goNextLiveData. Any other type pushes the password
                // page again, with its type in VERIFY_TYPE.
                if (type != 4) {
                    navigateTo(
                        PageInfo(
                            "LoginPasswordFragment", application.getText(
                                R.string.login_okash_welcome
                            ).toString(), getCurrentPhone(), Bundle().apply {
                                putInt("VERIFY_TYPE", type)
                            })
                    )
                } else {
                    goNextLiveData.value = true
                }
            } else if (it is SuccessResource) {
                val data = it.data.body
                val busParam = data?.riskControl
                // The first comma item of the risk-control verifyType chooses the path: "otp"
                // opens the OTP activity, "face" opens the liveness activity, and anything else,
                // including a null riskControl, is treated as a plain login.
                var verifyTypeValue = CommaListUtils.run { busParam?.verifyType.firstCommaItem() }
                if (verifyTypeValue == "otp") {
                    // A null busParam cannot reach here when verifyTypeValue is "otp". The check
                    // still guards the dialog, which needs tipMsg.
                    if (busParam != null) {
                        // The activity starts only when the user confirms the dialog, through the
                        // trailing lambda. The "show" event below is reported as soon as the
                        // dialog is shown, and the "click" event only inside the lambda.
                        createTrAuthDialog(activity, busParam.tipMsg) {
                            OKashTransOTPAuthActivity.start(
                                activity,
                                TransOtpParamEntity(
                                    busParam.busType,
                                    busParam.proId,
                                    verifyType = busParam.verifyType,
                                    mobile = phoneFormat,
                                    unId = busParam.unId,
                                    verifySteps = CommaListUtils.run { busParam.verifyType.sortAndJoin() },
                                )
                            )
                            // If verifyType also lists face, the combined OTPFace event name is
                            // reported; otherwise the OTP-only name is.
                            if (busParam?.verifyType?.contains("face") == true) {
                                OKashAnalytics.reportOpayEvent("OK_Fqz_OTPFace_click")
                            } else {
                                OKashAnalytics.reportOpayEvent("OK_Fqz_OTP_click")
                            }
                        }.show()

                        // Same face check as in the click handler, so the show and click events of
                        // one dialog always use matching names.
                        if (busParam.verifyType?.contains("face") == true) {
                            OKashAnalytics.reportOpayEvent("OK_Fqz_OTPFace_show")
                        } else {
                            OKashAnalytics.reportOpayEvent("OK_Fqz_OTP_show")
                        }
                    }
                } else if (verifyTypeValue == "face") {
                    if (busParam != null) {
                        // Mirrors the OTP branch but starts the liveness activity. verifySteps
                        // again gets the whole verifyType list through sortAndJoin, so later steps
                        // travel with the first one.
                        createTrAuthDialog(activity, busParam.tipMsg) {
                            OKashTRLivenessActivity.start(
                                activity,
                                TransOtpParamEntity(
                                    busParam.busType,
                                    busParam.proId,
                                    verifyType = busParam.verifyType,
                                    mobile = phoneFormat,
                                    unId = busParam.unId,
                                    verifySteps = CommaListUtils.run { busParam.verifyType.sortAndJoin() },
                                )
                            )
                            // A list containing both steps reports the same combined event as the
                            // OTP branch, whichever step comes first.
                            if (busParam?.verifyType?.contains("otp") == true) {
                                OKashAnalytics.reportOpayEvent("OK_Fqz_OTPFace_click")
                            } else {
                                OKashAnalytics.reportOpayEvent("OK_facewin_click3")
                            }
                        }.show()

                        if (busParam.verifyType?.contains("otp") == true) {
                            OKashAnalytics.reportOpayEvent("OK_Fqz_OTPFace_show")
                        } else {
                            OKashAnalytics.reportOpayEvent("OK_facewin_show3")
                        }
                    }
                } else {
                    // There is no risk-control step here, so a non-empty token is what marks the
                    // login as done.
                    var token = data?.token ?: ""
                    if (!TextUtils.isEmpty(token)) {
                        this.token = token
                        // 保存 userId
                        PrefsStore.saveUserId(data?.userId)
                        // The same userId that was just saved is also passed to HuoshanManager.
                        HuoshanManager.updateUserVid(data?.userId)
                        // Observers treat this flag as the login-success signal. No page is pushed
                        // here.
                        privacyAgreedLiveData.value = true
                    } else {
                        // A success response with an empty token is handled like a network error:
                        // the server message is shown and the same fallback as for type 4 or other
                        // types is taken.
                        errorLiveData.value = it.data.message
                        if (type != 4) {
                            navigateTo(
                                PageInfo(
                                    "LoginPasswordFragment",
                                    application.getText(R.string.login_okash_welcome)
                                        .toString(),
                                    getCurrentPhone(),
                                    Bundle().apply {
                                        putInt("VERIFY_TYPE", type)
                                    })
                            )
                        } else {
                            goNextLiveData.value = true
                        }
                    }
                }
            }
        }
    }

    // 注册或重置密码
    fun submit(
        password: CharSequence,
        type: Int,      // 2-新用户 - 开户
        invitationCode: CharSequence,
        activity: FragmentActivity,
    ) {
        // Types 2 and 3 both register. checkPhone gives type 3 to unregistered numbers on one
        // channel, so those accounts are created here too. Type 4 resets the password, and any
        // other value only shows the generic error.
        when (type) {
            2, 3 -> {
                register(password, type, invitationCode, activity)
            }

            4 -> {
                newPsd(password)
            }

            else -> {
                errorLiveData.value = application.getString(R.string.login_net_error)
            }
        }
    }

    fun newPsd(password: CharSequence) {
        // The reset needs both isSuccess2 and a non-empty token. The token itself is not kept, so
        // the user is sent back to the password page to log in with the new password.
        loadingLiveData.value = true
        val mobile = formatPhoneNumber("${Country.getDefault().phoneRegionalCode}$phoneNumber")
        loginRepository.resetPassword(
            NewPsdReq(
                mobile,
                md5(password.toString())
            )
        ).observeChanges {
            log(it ?: "null")
            loadingLiveData.value = false
            if (it is ErrorResult) {
                errorLiveData.value =
                    it.data?.message ?: application.getString(R.string.login_net_error)
            } else if (it is SuccessResource) {
                // A reply that is not isSuccess2 shows the server message even when the body holds
                // a token.
                if (it.data.isSuccess2) {
                    val data = it.data.body
                    val token = data?.token ?: ""
                    if (!TextUtils.isEmpty(token)) {
                        errorLiveData.value =
                            application.getString(R.string.login_psd_reset_succcess)
                        navigateTo(
                            PageInfo(
                                "LoginPasswordFragment", application.getText(
                                    R.string.login_okash_welcome
                                ).toString(), getCurrentPhone(), Bundle().apply {
                                    // VERIFY_TYPE 4 on the password page makes a later failed
                                    // login go to goNextLiveData instead of pushing this page
                                    // again.
                                    putInt("VERIFY_TYPE", 4)
                                })
                        )

                    } else {
                        errorLiveData.value = it.data.message
                    }
                } else {
                    errorLiveData.value = it.data.message
                }
            }
        }
    }


    fun getCurrentPhone(): String {
        // normalizePhone returns its receiver unchanged, so this is the typed number without the
        // regional code.
        return phoneNumber.normalizePhone()
    }

    // 展示用号码，目前原样返回
    fun String.normalizePhone(): String {
        return this
    }

    fun bindDotViewModel(reference: WeakReference<LoginDotViewModel>) {}

    fun navigateTo(pageInfo: PageInfo) {
        // The push comes first so that an observer reacting to the new page name finds its
        // PageInfo, including the Bundle, on top of pageStack.
        pageStack.push(pageInfo)
        pageLiveData.value = pageInfo.page
    }

    /**
     * 注册
     */
    fun register(
        password: CharSequence,
        type: Int,
        invitationCode: CharSequence,
        activity: FragmentActivity
    ) {
        // Registration is followed by an automatic login with the same password and type, so one
        // submit covers both steps.
        loadingLiveData.value = true
        val mobile = formatPhoneNumber("${Country.getDefault().phoneRegionalCode}$phoneNumber")
        loginRepository.register(
            RegisterRequest(
                mobile,
                md5(password.toString()),
                invitationCode.toString()
            )
        ).observeChanges {
            log(it ?: "null")
            loadingLiveData.value = false
            if (it is ErrorResult) {
                errorLiveData.value =
                    it.data?.message ?: application.getString(R.string.login_net_error)
            } else if (it is SuccessResource) {
                if (it.data.isSuccess2) {
                    val data = it.data.body
                    val token = data?.token ?: ""
                    if (!TextUtils.isEmpty(token)) {
                        // The session token is set to "app" only when it is empty. checkPhone
                        // normally fills it with the account's channel, and that value is left
                        // alone.
                        if (SessionStore.token.isEmpty()) {
                            SessionStore.token = "app"
                        }
                        // No transParamEntity is passed, so this first login carries no
                        // risk-control parameters. The activity is needed in case login has to
                        // show a verification dialog.
                        login(password, type, activity)
                    } else {
                        errorLiveData.value = it.data.message
                    }
                } else {
                    errorLiveData.value = it.data.message
                }
            }
        }
    }

    fun sendByChannel() {
        // Loading uses postValue, but errors are set with value inside the callback. A successful
        // send changes no LiveData apart from loading.
        loadingLiveData.postValue(true)
        val mobile = formatPhoneNumber("${Country.getDefault().phoneRegionalCode}$phoneNumber")
        loginRepository.submitForm(
            SendByChannelRequest(
                mobile
            )
        ).observeChanges {
            loadingLiveData.postValue(false)
            if (it is ErrorResult) {
                errorLiveData.value =
                    it.data?.message ?: application.getString(R.string.login_net_error)
            } else if (it is SuccessResource) {
                if (!it.data.isSuccess()) {
                    errorLiveData.value = it.data.message
                }
            }
        }
    }

    /**
     * 获取短信验证码
     *
     * @param type 2-注册；3-登录；4-重置密码
     */
    fun captcha(
        type: Int
    ) {
        // Codes are only requested for types 2, 3 and 4. Any other type reports an error at once
        // and makes no request.
        if (type !in 2..4) {
            captchaErrorLiveData.value = application.getString(R.string.login_net_error)
            return
        }
        loadingLiveData.value = true
        val mobile = formatPhoneNumber("${Country.getDefault().phoneRegionalCode}$phoneNumber")
        loginRepository.getCaptcha(
            CaptchaReq2(
                mobile,
                type
            )
        ).observeChanges {
            loadingLiveData.value = false
            if (it is ErrorResult) {
                // Resending is enabled on every failure path so the user can try again. On success
                // it stays as it was.
                resendEnabledLiveData.postValue(true)
                captchaErrorLiveData.value =
                    it.data?.message ?: application.getString(R.string.login_net_error)
            } else if (it is SuccessResource) {
                if (it.data.isSuccess2) {
                    val now = System.currentTimeMillis()
                    // The key holds the formatted number without the regional code, unlike the
                    // request mobile. checkCaptcha writes 0 under the same key once a code is
                    // verified.
                    PreferenceHelper.putLong(
                        "VERIFY_SENDED_${formatPhoneNumber(phoneNumber)}",
                        now
                    )
                    timestampLiveData.value = now
                    val data: CaptchaRsp? = it.data.body
                    val text = data?.text ?: ""
                    sendResultLiveData.postValue(text)
                    // Local broadcast within this process. Receivers registered for
                    // "send_message_succeed" get the response's captchaPrefix under
                    // send_message_key, which may be null.
                    LocalBroadcastManager.getInstance(application)
                        .sendBroadcast(Intent("send_message_succeed").putExtra("send_message_key", data?.captchaPrefix))
                } else {
                    resendEnabledLiveData.postValue(true)
                    captchaErrorLiveData.value = it.data.message
                }
            }
        }
    }

    /**
     * 验证短信验证码
     *
     * @param type 2-注册；3-登录；4-重置密码
     */
    fun checkCaptcha(type: Int, code: Int) {
        // Unlike captcha, a bad type here is reported through errorLiveData.
        if (type !in 2..4) {
            errorLiveData.value = application.getString(R.string.login_net_error)
            return
        }
        loadingLiveData.value = true
        val mobile = formatPhoneNumber("${Country.getDefault().phoneRegionalCode}$phoneNumber")
        loginRepository.checkCaptcha(CheckCaptchaReq(mobile, type, code)).observeChanges {
            log(it ?: "null")
            loadingLiveData.value = false
            if (it is ErrorResult) {
                errorLiveData.value =
                    it.data?.message ?: application.getString(R.string.login_net_error)
            } else if (it is SuccessResource) {
                // Two conditions must hold: the reply is isSuccess2 and verifyed is true.
                // Otherwise the server message is shown and no page is pushed.
                if (it.data.isSuccess2) {
                    val data: CaptchaCheckResponse? = it.data.body
                    if (data?.verifyed == true) {
                        when (type) {
                            // Types 2 and 3 both open the password-creation page with the
                            // create-password title. Type 4 opens the same fragment with the reset
                            // title. The category is empty in every case.
                            2 -> {
                                // 注册
                                navigateTo(
                                    PageInfo(
                                        "LoginResetPasswordFragment", application.getText(
                                            R.string.login_create_password
                                        ).toString(), "", Bundle().apply {
                                            putInt("VERIFY_TYPE", type)
                                        })
                                )
                            }

                            3 -> {
                                // 登录
                                navigateTo(
                                    PageInfo(
                                        "LoginResetPasswordFragment", application.getText(
                                            R.string.login_create_password
                                        ).toString(), "", Bundle().apply {
                                            putInt("VERIFY_TYPE", type)
                                        })
                                )
                            }

                            4 -> {
                                // 忘记密码-重置密码
                                navigateTo(
                                    PageInfo(
                                        "LoginResetPasswordFragment", application.getText(
                                            R.string.login_rest_password
                                        ).toString(), "", Bundle().apply {
                                            putInt("VERIFY_TYPE", type)
                                        })
                                )
                            }
                        }
                        // Runs only after a verified code and after the new page is pushed. It
                        // overwrites the send time that captcha stored under this key.
                        PreferenceHelper.putLong(
                            "VERIFY_SENDED_${formatPhoneNumber(phoneNumber)}",
                            0
                        )
                    } else {
                        errorLiveData.value = it.data.message
                    }
                } else {
                    errorLiveData.value = it.data.message
                }
            }
        }
    }

    /**
     * The request uses the phoneNumber field. The number argument is only the dial target.
     */
    fun checkCompareLimit(number: String) {
        loadingLiveData.postValue(true)
        loginRepository.checkCompareLimit(CheckCompareLimitReq(phoneNumber)).observeChanges {
            loadingLiveData.postValue(false)
            if (it is ErrorResult) {
                // A failed check still dials, so network errors never block the call.
                dialIntentLiveData.postValue(
                    Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:${number.replace("#", "%23")}")
                    )
                )
            } else if (it is SuccessResource) {
                // The message is shown instead of dialling only when the reply succeeds and the
                // body is exactly true. A false or null body dials.
                if (it.data.isSuccess2 && it.data.body == true) {
                    errorLiveData.postValue(it.data.message)
                } else {
                    dialIntentLiveData.postValue(
                        Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:${number.replace("#", "%23")}")
                        )
                    )
                }
            }
        }
    }

    fun checkPhone(phoneNumber: String) {
        // Validation runs on the typed number alone, before the regional code is added. An invalid
        // number shows a toast message and leaves the stored phoneNumber unchanged.
        if (!formatPhoneNumber(phoneNumber).isValidPhoneNumber(Country.getDefault())) {
            errorLiveData.value = application.getString(R.string.login_phone_error_toast)
            return
        }
        loadingLiveData.value = true
        this.phoneNumber = phoneNumber;
        val mobile = formatPhoneNumber("${Country.getDefault().phoneRegionalCode}$phoneNumber")
        loginRepository.fetchAccountStatus(PhoneCheckReq(mobile)).observeChanges {
            loadingLiveData.value = false
            if (it is ErrorResult) {
                errorLiveData.value =
                    it.data?.message ?: application.getString(R.string.login_net_error)
            } else if (it is SuccessResource) {
                if (it.data.isSuccess2) {
                    val data: PhoneCheckRsp? = it.data.body
                    if (data != null) {
                        val regiested: Boolean = data.hasRegisted ?: false
                        // The session token is replaced on every successful check, with the
                        // account's channel or "" when the channel is null.
                        SessionStore.token = data.channel ?: ""
                        // A registered account goes to the password page with no Bundle, so it
                        // carries no VERIFY_TYPE. A missing hasRegisted counts as not registered.
                        if (regiested) {
                            navigateTo(
                                PageInfo(
                                    "LoginPasswordFragment",
                                    application.getText(R.string.login_okash_welcome).toString(),
                                    getCurrentPhone()
                                )
                            )
                        } else {
                            // An unregistered number on this channel gets the welcome-back title
                            // and VERIFY_TYPE 3. Since submit registers for type 3, this still
                            // creates the account.
                            if (TextUtils.equals(data.channel, "opay")) {
                                // The privacy key uses the number without the regional code,
                                // matching the VERIFY_SENDED_ key format.
                                if (!PreferenceHelper.getBoolean3(
                                        "PRIVACY_AGREEMENT_${formatPhoneNumber(this.phoneNumber)}"
                                    )
                                ) {
                                    navigateTo(
                                        PageInfo(
                                            "LoginVerificationCodeFragment",
                                            application.getText(R.string.login_okash_welcome_back)
                                                .toString(),
                                            String.format(
                                                application.getText(R.string.login_verification_code_has_sent_to)
                                                    .toString(), phoneNumber.normalizePhone()
                                            ),
                                            Bundle().apply {
                                                putInt("VERIFY_TYPE", 3)
                                            }
                                        )
                                    )
                                } else {
                                    navigateTo(
                                        PageInfo(
                                            "LoginVerificationCodeFragment",
                                            application.getText(R.string.login_okash_welcome_back)
                                                .toString(),
                                            String.format(
                                                application.getText(R.string.login_verification_code_has_sent_to)
                                                    .toString(), phoneNumber.normalizePhone()
                                            ),
                                            Bundle().apply {
                                                putInt("VERIFY_TYPE", 3)
                                            }
                                        )
                                    )
                                }
                            } else {
                                // Any other channel, including a null one, gets the OTP-input
                                // title and VERIFY_TYPE 2, the plain registration path.
                                if (!PreferenceHelper.getBoolean3(
                                        "PRIVACY_AGREEMENT_${formatPhoneNumber(this.phoneNumber)}"
                                    )
                                ) {
                                    navigateTo(
                                        PageInfo(
                                            "LoginVerificationCodeFragment",
                                            application.getText(R.string.login_input_your_otp)
                                                .toString(),
                                            String.format(
                                                application.getText(R.string.login_verification_code_has_sent_to)
                                                    .toString(), phoneNumber.normalizePhone()
                                            ),
                                            Bundle().apply {
                                                putInt("VERIFY_TYPE", 2)
                                            })
                                    )
                                } else {
                                    navigateTo(
                                        PageInfo(
                                            "LoginVerificationCodeFragment",
                                            application.getText(R.string.login_input_your_otp)
                                                .toString(),
                                            String.format(
                                                application.getText(R.string.login_verification_code_has_sent_to)
                                                    .toString(), phoneNumber.normalizePhone()
                                            ),
                                            Bundle().apply {
                                                putInt("VERIFY_TYPE", 2)
                                            })
                                    )
                                }
                            }
                        }
                    } else {
                        // A success reply with a null body is reported like a network failure.
                        errorLiveData.value = application.getString(R.string.login_net_error)
                    }
                } else {
                    errorLiveData.value = application.getString(R.string.login_net_error)
                }
            }
        }
    }

    fun getOTPChannel() {
        // Runs without the loading flag and drops errors and unsuccessful replies, so observers
        // only ever get a valid config.
        loginRepository.fetchConfig().observeChanges { result ->
            if (result is SuccessResource) {
                if (result.data.isSuccess()) {
                    result.data.body?.let({
                        otpChannelLiveData.postValue(it)
                    })
                }
            }
        }
    }

    /**
     * Describes one page of the flow: the fragment name in page, a title string in action, a
     * subtitle in category such as the phone number, and an optional Bundle carrying VERIFY_TYPE.
     * It is Parcelable by hand, so the parcel constructor must read the four fields in the order
     * writeToParcel writes them: page, action, category, then the Bundle. Null strings read back
     * become "", and CREATOR is the static field Android's Parcelable contract looks up.
     */
    data class PageInfo(
        val page: String,
        val action: String,
        val category: String,
        val arg: Bundle? = null
    ): Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readBundle(Bundle::class.java.classLoader)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(page)
            parcel.writeString(action)
            parcel.writeString(category)
            parcel.writeBundle(arg)
        }
        override fun describeContents(): Int {
            return 0
        }
        companion object {

            @JvmField
            val CREATOR = object :Parcelable.Creator<PageInfo> {
                override fun createFromParcel(parcel: Parcel): PageInfo {
                    return PageInfo(parcel)
                }

                override fun newArray(size: Int): Array<PageInfo?> {
                    return arrayOfNulls(size)
                }

            }
        }

    }
}
