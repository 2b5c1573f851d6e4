/*
 * Maps each of nine public calls one-to-one onto a differently named member of the injected
 * LoanDataSource and returns that member's LiveData<Resource<ApiResponse<…>>> stream. Request
 * objects pass straight through. fetchConfig takes no request and reads a property instead of
 * calling a method. Callers observe the returned LiveData for Resource states.
 */
package unnamed

import androidx.lifecycle.LiveData

/**
 * Every call returns the LiveData from loginNetService without caching or transforming it.
 */
class LoginRepository(
        appExecutors: AppExecutors,
        private val loginNetService: LoanDataSource
) : BaseRepository() {

    fun getCaptcha(captchaReq: CaptchaReq2): LiveData<Resource<ApiResponse<CaptchaRsp>>> {
        return loginNetService.fetchApplyStatus(captchaReq)
    }

    fun checkCaptcha(checkCaptchaReq: CheckCaptchaReq): LiveData<Resource<ApiResponse<CaptchaCheckResponse>>> {
        return loginNetService.fetchOrder(checkCaptchaReq)
    }

    fun checkCompareLimit(checkCompareLimitReq: CheckCompareLimitReq): LiveData<Resource<ApiResponse<Boolean>>> {
        return loginNetService.checkStatus(checkCompareLimitReq)
    }

    fun fetchAccountStatus(req: PhoneCheckReq): LiveData<Resource<ApiResponse<PhoneCheckRsp>>> {
        return loginNetService.fetchProgress(req)
    }

    fun fetchConfig(): LiveData<Resource<ApiResponse<GetOtpResponse>>> {
        // This is read as a property, so each call goes through the data source's getter rather
        // than a method that takes a request.
        return loginNetService.overview
    }

    fun login(loginReq: LoginReq): LiveData<Resource<ApiResponse<LoginRsp>>> {
        return loginNetService.fetchRecord(loginReq)
    }

    fun resetPassword(newPsdReq: NewPsdReq): LiveData<Resource<ApiResponse<NewPasswordRsp>>> {
        return loginNetService.fetchItemDetail(newPsdReq)
    }

    fun register(registerReq: RegisterRequest): LiveData<Resource<ApiResponse<RegisterRsp>>> {
        return loginNetService.fetchLimit(registerReq)
    }

    /**
     * With a Unit payload, only the Resource state and the ApiResponse envelope carry information
     * back.
     */
    fun submitForm(req: SendByChannelRequest): LiveData<Resource<ApiResponse<Unit>>> {
        return loginNetService.fetchAccount(req)
    }
}
