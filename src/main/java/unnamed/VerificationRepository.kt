package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.CaptchaReq
import team.okash.bean.OTPSwitchRsp

/**
 * Pass-through to ApiService; each method returns the service call's result unchanged, with no
 * caching or mapping here.
 */
class VerificationRepository(val webService: ApiService) : BaseRepository() {
    fun sendCaptcha(captchaReq: CaptchaReq) = webService.sendCaptcha(captchaReq)

    fun checkCompareLimit(checkCompareLimitReq: CheckCompareLimitReq2) =
        webService.queryBoolean(checkCompareLimitReq)

    fun fetchConfig(): LiveData<Resource<ApiResponse<GetOtpRsp>>> {
        return webService.getOtpConfig()
    }

    fun getOtpSwitch(req: OtpSwitchRequest) = webService.getOtpSwitch(req)

    fun fetchResult(req: ResultQueryReq) = webService.queryResult(req)

    fun postRequest(req: TransOtpAuthReq) = webService.submitTransOtpAuth(req)
}
