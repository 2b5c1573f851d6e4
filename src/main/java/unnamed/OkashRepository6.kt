package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.OKashInitRsp

/**
 * The splash screen's repository (the component builds it under this name; Java sees no
 * typealias). Each method passes its request straight to okashWebService and returns that call's
 * result unchanged.
 */
class SplashRepository(appExecutors: AppExecutors, private val okashWebService: OKashApi) : BaseRepository() {
    /**
     * Calls reportFCMToken, whatever this method's name suggests.
     */
    fun fetchMessages(req: ReportFcmTokenReq): LiveData<Resource<OkashResponse<Any>>> {
        return okashWebService.reportFCMToken(req)
    }

    /**
     * Calls getCouponTipBeforeLogin.
     */
    fun submitBankInfo(req: CouponTipBeforeLoginReq): LiveCallData<OkashResponse<CouponTipBeforeLoginRsp>, OkashResponse<CouponTipBeforeLoginRsp>> {
        return okashWebService.getCouponTipBeforeLogin(req)
    }

    /**
     * Calls getSwitchesBeforeLogin.
     */
    fun queryRepayPlan(req: SwitchesBeforeLoginReq): LiveCallData<OkashResponse<SwitchesBeforeLoginRsp>, OkashResponse<SwitchesBeforeLoginRsp>> {
        return okashWebService.getSwitchesBeforeLogin(req)
    }

    fun fetchConfig(req: ConfigRequest): LiveCallData<OkashResponse<Map<String, Any?>>, OkashResponse<Map<String, Any?>>> {
        return okashWebService.getSystemNotice(req)
    }

    fun initOkash(req: VersionCheckReq): LiveData<Resource<OkashResponse<OKashInitRsp>>> {
        return okashWebService.versionCheck(req)
    }
}
