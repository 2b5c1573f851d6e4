package unnamed

import androidx.lifecycle.LiveData
import okhttp3.RequestBody

/**
 * Thin wrapper that hands every call straight to webService. Nothing is cached or transformed
 * here.
 */
class LoanRepository(appExecutors: AppExecutors, val webService: OkashWebService) :
    BaseRepository() {

    fun requestLoan(req: LoanReq): LiveData<Resource<LoanProcessingRsp>> {
        return webService.submitLoan(req)
    }

    fun requestRepayment(req: FaceCheckReq): LiveData<Resource<LoanProcessingRsp>> {
        return webService.submitRepayment(req)
    }

    fun requestReview(req: LoanReq): LiveData<Resource<LoanProcessingRsp>> {
        return webService.submitReview(req)
    }

    /**
     * Uploads return an ApiCall rather than LiveData, unlike the loan, repayment and review
     * requests above.
     */
    fun uploadImage(bodyReq: RequestBody): ApiCall<OkashResponse<UploadResultRsp>, OkashResponse<UploadResultRsp>> {
        return webService.uploadImage(bodyReq)
    }

    fun uploadFile(bodyReq: RequestBody): ApiCall<OkashResponse<UploadResultRsp>, OkashResponse<UploadResultRsp>> {
        return webService.uploadFile(bodyReq)
    }

}
