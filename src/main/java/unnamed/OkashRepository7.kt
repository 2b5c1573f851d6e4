package unnamed

import androidx.lifecycle.LiveData
import okhttp3.RequestBody

/**
 * Thin pass-through over OKashApi; only updateContacts goes through NetworkBoundResource and uses
 * appExecutors.
 */
class OkashRepository7(
    private val appExecutors: AppExecutors,
    private val okashWebService: OKashApi
) : BaseRepository() {

    /**
     * Forwards to submitDetectLive and returns the web service LiveData as is.
     */
    fun queryUserInfo(req: DetectLiveRequest): LiveData<Resource<ResponseWrapper>> = okashWebService.submitDetectLive(req)

    fun queryApplyStatus(req: ApplyStatusReq): LiveData<Resource<OkashResponse<BvnInfoRsp>>> = okashWebService.queryApplyStatus(req)

    fun queryLoanInfo(req: BvnOtpRequest): LiveData<Resource<OkashResponse<Any>>> = okashWebService.sendBvnOtp(req)

    fun queryRepaymentPlan(req: TransInfoRiskReq): LiveData<Resource<OkashResponse<RepaymentPlanRsp>>> {
        return okashWebService.queryTransInfoRisk(req)
    }

    /**
     * Wrapped in NetworkBoundResource, so observers get Resource2 rather than the Resource the API
     * returns.
     */
    fun updateContacts(req: OKashUpdateContactsReq): LiveData<Resource2<OkashResponse<Any>>> {
        return object : NetworkBoundResource<OkashResponse<Any>>(appExecutors){
            override fun createCall(): LiveData<Resource<OkashResponse<Any>>> {
                return okashWebService.updateContacts(req)
            }

            // The response is passed on unchanged.
            override fun processResponse(response: OkashResponse<Any>): OkashResponse<Any> {
                return response
            }

        }.asLiveData()
    }

    fun queryNoticeList(req: UpdateInfoRequest): LiveData<Resource<OkashResponse<UpdateInfo1DetailRsp>>> {
        return okashWebService.queryUpdateInfo(req)
    }

    /**
     * May return null, because the web service result is passed through unchanged.
     */
    fun uploadFile(req: RequestBody): LiveCallData<OkashResponse<UploadResultRsp>, OkashResponse<UploadResultRsp>>? {
        return okashWebService.uploadFile(req)
    }

    fun queryBankInfo(req: VerifyBvnInfoRequest): LiveData<Resource<OkashResponse<VerifyBVNInfoRsp>>> {
        return okashWebService.verifyBvnInfo(req)
    }

    fun submitApplication(req: SubmitApplicationReq): LiveData<Resource<OkashResponse<Any>>> = okashWebService.submitApplication(req)

}
