/*
 * Implements LoanDataSource by passing each request object to one LoginApi Retrofit endpoint and
 * wrapping that call with ApiService.instance.request. The endpoint is set by the call each method
 * makes, not by its name: for example, fetchApplyStatus requests a captcha and fetchLimit
 * registers. Every mapper lambda is { it }, so the ApiCall's input and output types match and the
 * OkashResponse reaches callers unchanged.
 */
package com.bridenia.cash.credit.okash.login.net

import android.app.Application
import com.bridenia.cash.credit.okash.common.network.ApiService
import team.okash.api.RetrofitService
import unnamed.ApiCall
import unnamed.CaptchaCheckResponse
import unnamed.CaptchaReq2
import unnamed.CaptchaRsp
import unnamed.CheckCaptchaReq
import unnamed.CheckCompareLimitReq
import unnamed.GetOtpResponse
import unnamed.LoanDataSource
import unnamed.LoginApi
import unnamed.LoginReq
import unnamed.LoginRsp
import unnamed.NewPasswordRsp
import unnamed.NewPsdReq
import unnamed.OkashResponse
import unnamed.PhoneCheckReq
import unnamed.PhoneCheckRsp
import unnamed.RegisterRequest
import unnamed.RegisterRsp
import unnamed.SendByChannelRequest

class LoginNetServiceImpl internal constructor(
    application: Application
) : LoanDataSource {
    /**
     * Created once for each instance from the shared RetrofitService, and every method below
     * issues its call through it.
     */
    private val loginApi: LoginApi = RetrofitService.instance.createService(
        LoginApi::class.java
    )

    /**
     * Sends captchaReq to the captcha endpoint.
     */
    override fun fetchApplyStatus(captchaReq: CaptchaReq2): ApiCall<OkashResponse<CaptchaRsp>, OkashResponse<CaptchaRsp>> {
        return ApiService.instance.request(loginApi.captcha(captchaReq)) { it }
    }

    /**
     * Sends the captcha the user entered to checkCaptcha for verification.
     */
    override fun fetchOrder(checkCaptchaReq: CheckCaptchaReq): ApiCall<OkashResponse<CaptchaCheckResponse>, OkashResponse<CaptchaCheckResponse>> {
        return ApiService.instance.request(loginApi.checkCaptcha(checkCaptchaReq)) { it }
    }

    /**
     * Sends the request to checkCompareLimit, whose payload comes back as a Boolean.
     */
    override fun checkStatus(checkCompareLimitReq: CheckCompareLimitReq): ApiCall<OkashResponse<Boolean>, OkashResponse<Boolean>> {
        return ApiService.instance.request(loginApi.checkCompareLimit(checkCompareLimitReq)) { it }
    }

    /**
     * Sends the phone number request to checkPhone.
     */
    override fun fetchProgress(phoneCheckReq: PhoneCheckReq): ApiCall<OkashResponse<PhoneCheckRsp>, OkashResponse<PhoneCheckRsp>> {
        return ApiService.instance.request(loginApi.checkPhone(phoneCheckReq)) { it }
    }

    /**
     * The OTP channels; the only call that sends no request body. Each read sends a new request.
     */
    override val overview: ApiCall<OkashResponse<GetOtpResponse>, OkashResponse<GetOtpResponse>>
        get() = ApiService.instance.request(loginApi.getOTPChannel()) { it }

    /**
     * Performs the login call with loginReq.
     */
    override fun fetchRecord(loginReq: LoginReq): ApiCall<OkashResponse<LoginRsp>, OkashResponse<LoginRsp>> {
        return ApiService.instance.request(loginApi.login(loginReq)) { it }
    }

    /**
     * Sends the new-password request to newPsd.
     */
    override fun fetchItemDetail(newPsdReq: NewPsdReq): ApiCall<OkashResponse<NewPasswordRsp>, OkashResponse<NewPasswordRsp>> {
        return ApiService.instance.request(loginApi.newPsd(newPsdReq)) { it }
    }

    /**
     * Sends the registration request to register.
     */
    override fun fetchLimit(registerReq: RegisterRequest): ApiCall<OkashResponse<RegisterRsp>, OkashResponse<RegisterRsp>> {
        return ApiService.instance.request(loginApi.register(registerReq)) { it }
    }

    /**
     * Sends the request to sendByChannel; its payload is Unit, so all of the result is in the
     * OkashResponse envelope.
     */
    override fun fetchAccount(req: SendByChannelRequest): ApiCall<OkashResponse<Unit>, OkashResponse<Unit>> {
        return ApiService.instance.request(loginApi.sendByChannel(req)) { it }
    }
}
