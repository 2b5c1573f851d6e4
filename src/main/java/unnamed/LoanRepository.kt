package unnamed

import androidx.lifecycle.LiveData
import okhttp3.RequestBody

/**
 * Thin wrapper that hands every call straight to webService: the liveness checks and the face
 * picture uploads. Nothing is cached or transformed here.
 */
class LoanRepository(appExecutors: AppExecutors, val webService: OKashApi) :
    BaseRepository() {

    /** Liveness check of a logged-in user (transaction risk), on the bizId of the upload. */
    fun requestLoan(req: FaceDetectParam): LiveData<Resource<ResponseWrapper>> {
        return webService.detectTRLive(req)
    }

    /** Face check of a loan application, on the uploaded file id. */
    fun requestRepayment(req: FaceCheckReq): LiveData<Resource<ResponseWrapper>> {
        return webService.faceCheck(req)
    }

    /** Liveness check without a session (transaction risk before login). */
    fun requestReview(req: FaceDetectParam): LiveData<Resource<ResponseWrapper>> {
        return webService.unLoginDetectLive(req)
    }

    /**
     * Uploads return an ApiCall rather than LiveData, unlike the checks above: uploadImage saves
     * the picture of a logged-in user, uploadFile the one taken without a session.
     */
    fun uploadImage(multipartBody: RequestBody): LiveCallData<OkashResponse<UploadResultRsp>, OkashResponse<UploadResultRsp>> {
        return webService.uploadAliFace(multipartBody)
    }

    fun uploadFile(multipartBody: RequestBody): LiveCallData<OkashResponse<UploadResultRsp>, OkashResponse<UploadResultRsp>> {
        return webService.uploadUnLoginAliFace(multipartBody)
    }

}
