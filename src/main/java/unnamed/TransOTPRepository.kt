package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.CaptchaReq
import team.okash.bean.OTPSwitchRsp

/**
 * The OTP step of a transaction-risk check: send the code (by SMS, or again by another channel),
 * the channels offered, the USSD fallback limit, the OTP switch, and the check itself.
 */
class TransOTPRepository(private val okashWebService: OKashApi) : BaseRepository() {

    /** Re-sends the last code by the channel of the request. */
    fun fetchResult(req: FetchResultReq): LiveData<Resource<OkashResponse<Unit>>> = okashWebService.sendByChannel(req)

    fun checkCompareLimit(req: CheckCompareLimitReq2): LiveData<Resource<OkashResponse<Boolean>>> =
        okashWebService.checkCompareLimit(req)

    fun postRequest(req: TransOtpAuthReq): LiveData<Resource<OkashResponse<Any>>> = okashWebService.transOtpAuth(req)

    fun sendCaptcha(req: CaptchaReq): LiveData<Resource<OkashResponse<CaptchaResponse>>> = okashWebService.captcha(req)

    /** The channels the code can be sent by. */
    fun fetchConfig(): LiveData<Resource<OkashResponse<GetOtpRsp>>> = okashWebService.getOTPChannel()

    fun getOtpSwitch(req: OtpSwitchRequest): LiveData<Resource<OkashResponse<OTPSwitchRsp>>> = okashWebService.otpSwitch(req)
}

/** The re-send request of the transaction-risk OTP page: the mobile, by the default channel. */
typealias FetchResultReq = SendByChannelRequest
