/*
 * Contract for loan-related data calls. Each returns LiveData of a Resource wrapping an
 * OkashResponse. overview is a property that takes no request. Every function takes one request
 * object and yields its own response type; fetchAccount yields Unit.
 */
package unnamed

import androidx.lifecycle.LiveData

interface LoanDataSource {
    val overview: LiveData<Resource<OkashResponse<GetOtpResponse>>>
    fun checkStatus(request: CheckCompareLimitReq): LiveData<Resource<OkashResponse<Boolean>>>
    fun fetchLimit(request: RegisterRequest): LiveData<Resource<OkashResponse<RegisterRsp>>>
    fun fetchItemDetail(request: NewPsdReq): LiveData<Resource<OkashResponse<NewPasswordRsp>>>
    fun fetchApplyStatus(request: CaptchaReq2): LiveData<Resource<OkashResponse<CaptchaRsp>>>
    fun fetchRecord(request: LoginReq): LiveData<Resource<OkashResponse<LoginRsp>>>
    fun fetchOrder(request: CheckCaptchaReq): LiveData<Resource<OkashResponse<CaptchaCheckResponse>>>
    fun fetchProgress(request: PhoneCheckReq): LiveData<Resource<OkashResponse<PhoneCheckRsp>>>
    fun fetchAccount(request: SendByChannelRequest): LiveData<Resource<OkashResponse<kotlin.Unit>>>
}
