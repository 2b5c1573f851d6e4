/*
 * Every method makes a single OKashApi call and returns its LiveData of Resource unchanged. The
 * repository keeps no state and caches or combines nothing. Any order between the calls, such as
 * getting a code before checking it, is set by the caller.
 */
package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.CaptchaReq
import team.okash.bean.OTPSwitchRsp

/**
 * The OTP authorisation page: request and check the code, the channels and re-sending by one,
 * the USSD fallback limit and the OTP switch.
 */
class OTPAuthRepository(private val okashWebService: OKashApi) : BaseRepository() {

    fun getOtp(req: CaptchaReq): LiveData<Resource<OkashResponse<CaptchaResponse>>> = okashWebService.captcha(req)

    fun checkOtp(req: CheckOtpRequest): LiveData<Resource<OkashResponse<Any>>> = okashWebService.checkCaptcha(req)

    fun getOtpChannels(): LiveData<Resource<OkashResponse<GetOtpRsp>>> = okashWebService.getOTPChannel()

    /**
     * The payload is Unit, so only the envelope's status tells whether the re-send was accepted.
     */
    fun sendChannel(req: ChannelRequest): LiveData<Resource<OkashResponse<Unit>>> = okashWebService.sendByChannel(req)

    /**
     * The Boolean is the server's verdict on the compare limit, passed on without being read here.
     */
    fun checkCompareLimit(req: CheckCompareLimitReq2): LiveData<Resource<OkashResponse<Boolean>>> =
        okashWebService.checkCompareLimit(req)

    fun getOtpSwitch(req: OtpSwitchRequest): LiveData<Resource<OkashResponse<OTPSwitchRsp>>> = okashWebService.otpSwitch(req)
}

/** The code check of the OTP page: the mobile, the code type and the code typed. */
typealias CheckOtpRequest = CheckOtpReq

/** The re-send request of the OTP page: the mobile, by the default channel. */
typealias ChannelRequest = SendByChannelRequest
