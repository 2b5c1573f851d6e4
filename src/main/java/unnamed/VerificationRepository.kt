package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.CaptchaReq
import team.okash.bean.OTPSwitchRsp

/**
 * The OTP step of a transaction-risk check (the component's TransOTPRepository): send the code,
 * re-send it by another channel, the channels offered, the USSD fallback limit, the OTP switch and
 * the check itself. Pass-through to OKashApi; each method returns the service call's result
 * unchanged, with no caching or mapping here.
 */
class TransOTPRepository(val webService: OKashApi) : BaseRepository() {
    fun sendCaptcha(captchaReq: CaptchaReq): LiveData<Resource<OkashResponse<CaptchaResponse>>> = webService.captcha(captchaReq)

    fun checkCompareLimit(checkCompareLimitReq: CheckCompareLimitReq2): LiveData<Resource<OkashResponse<Boolean>>> =
        webService.checkCompareLimit(checkCompareLimitReq)

    /** The channels the code can be sent by. */
    fun fetchConfig(): LiveData<Resource<ApiResponse<GetOtpRsp>>> {
        return webService.getOTPChannel()
    }

    fun getOtpSwitch(req: OtpSwitchRequest): LiveData<Resource<OkashResponse<OTPSwitchRsp>>> = webService.otpSwitch(req)

    /** Re-sends the last code by the channel of the request. */
    fun fetchResult(req: FetchResultReq): LiveData<Resource<OkashResponse<Unit>>> = webService.sendByChannel(req)

    fun postRequest(req: TransOtpAuthReq): LiveData<Resource<OkashResponse<Any>>> = webService.transOtpAuth(req)
}

/** The re-send request of the transaction-risk OTP page: the mobile, by the default channel. */
typealias FetchResultReq = SendByChannelRequest
