/*
 * Retrofit declaration of the login endpoints. Every method is a POST that sends its request
 * object as the JSON body, and returns a Call that the caller must execute or enqueue. Each path
 * starts with a slash, so it resolves against the host root of the base URL and not against the
 * base URL's path. The usual order is captcha, then checkCaptcha, then register or newPsd;
 * getOTPChannel and sendByChannel handle resending by another channel.
 */
package unnamed

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The login service: verification codes (by SMS, or again by a chosen channel), the phone check,
 * login, registration and a new password. Every answer comes in the usual envelope; passwords go
 * out as the MD5 hex of what the user typed.
 */
interface LoginApi {

    /** Sends a code of the request's type (2 register, 3 login or OTP, 4 reset). */
    @POST("/api/v1/user/captcha")
    fun captcha(@Body req: CaptchaReq2): Call<OkashResponse<CaptchaRsp>>

    /**
     * Checks the code the user entered; register and newPsd depend on this check having passed.
     */
    @POST("/api/v1/user/captcha/check")
    fun checkCaptcha(@Body req: CheckCaptchaReq): Call<OkashResponse<CaptchaCheckResponse>>

    /** Whether the mobile is already registered. */
    @POST("/api/v1/user/checkPhone")
    fun checkPhone(@Body req: PhoneCheckReq): Call<OkashResponse<PhoneCheckRsp>>

    /** The channels a code can be sent by; no request body. */
    @POST("/api/v1/OTP/getOTPChannel")
    fun getOTPChannel(): Call<OkashResponse<GetOtpResponse>>

    /** Re-issues the last requested code by the channel of the request. */
    @POST("/api/v1/OTP/sendByChannel")
    fun sendByChannel(@Body req: SendByChannelRequest): Call<OkashResponse<Unit>>

    /** True once the USSD fallback has been used up for the day. */
    @POST("/ussd/checkCompareLimit")
    fun checkCompareLimit(@Body req: CheckCompareLimitReq): Call<OkashResponse<Boolean>>

    /**
     * The answer may hold riskControl instead of a token, and the extra check must then be
     * completed before a token is given.
     */
    @POST("/api/v1/user/login")
    fun login(@Body req: LoginReq): Call<OkashResponse<LoginRsp>>

    /** Needs a code of type 2 or 3 checked in the last 10 minutes. */
    @POST("/api/v1/user/register")
    fun register(@Body req: RegisterRequest): Call<OkashResponse<RegisterRsp>>

    /** Needs a code of type 4 checked first. */
    @POST("/api/v1/user/newPassword")
    fun newPsd(@Body req: NewPsdReq): Call<OkashResponse<NewPasswordRsp>>
}
