/*
 * Thin repository that hands each request to OKashApi and adds no caching or mapping. Most methods
 * return the service's LiveData of Resource directly, so no executor is involved. updateContacts
 * alone runs through boundResource on appExecutors and yields a Resource2, and uploadFile returns
 * the service's LiveCallData. Method names often differ from the endpoint called, so check the
 * service call before reusing a method.
 */
package unnamed

import androidx.lifecycle.LiveData
import okhttp3.RequestBody

class OkashRepository7(
    private val appExecutors: AppExecutors,
    private val okashWebService: OKashApi
) : BaseRepository() {

    /**
     * Forwards to detecteLive (the liveness check of the profile) and returns the web service LiveData as is.
     */
    fun queryUserInfo(req: DetectLiveRequest): LiveData<Resource<ResponseWrapper>> = okashWebService.detecteLive(req)

    /**
     * Despite its name, this fetches BVN info for the given ApplyStatusReq.
     */
    fun queryApplyStatus(req: ApplyStatusReq): LiveData<Resource<OkashResponse<BvnInfoRsp>>> = okashWebService.getBVNInfo(req)

    /**
     * Despite its name, this requests a BVN OTP, and the response data is untyped.
     */
    fun queryLoanInfo(req: BvnOtpRequest): LiveData<Resource<OkashResponse<Any>>> = okashWebService.getBvnOtp(req)

    /**
     * Returns the transInfoRisk result typed as a repayment plan.
     */
    fun queryRepaymentPlan(req: TransInfoRiskReq): LiveData<Resource<OkashResponse<RepaymentPlanRsp>>> {
        return okashWebService.transInfoRisk(req)
    }

    fun updateContacts(req: OKashUpdateContactsReq): LiveData<Resource2<OkashResponse<Any>>> {
        // The response is passed on unchanged.
        return boundResource(appExecutors) { okashWebService.updateContactsInfo(req) }
    }

    fun queryNoticeList(req: UpdateInfoRequest): LiveData<Resource<OkashResponse<UpdateInfo1DetailRsp>>> {
        return okashWebService.updateInfo1Detail(req)
    }

    /**
     * Saves the liveness picture of the profile (uploadAliFace).
     */
    fun uploadFile(req: RequestBody): LiveCallData<OkashResponse<UploadResultRsp>, OkashResponse<UploadResultRsp>> {
        return okashWebService.uploadAliFace(req)
    }

    /**
     * Verifies BVN info through verifyBVNInfo.
     */
    fun queryBankInfo(req: VerifyBvnInfoRequest): LiveData<Resource<OkashResponse<VerifyBVNInfoRsp>>> {
        return okashWebService.verifyBVNInfo(req)
    }

    /**
     * Despite its name, this sends the SubmitApplicationReq to the BVN OTP verification endpoint.
     */
    fun submitApplication(req: SubmitApplicationReq): LiveData<Resource<OkashResponse<Any>>> = okashWebService.verifyBvnOtp(req)

}
