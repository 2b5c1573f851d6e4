package unnamed

import androidx.lifecycle.LiveData

class RecordRepository(private val appExecutors: AppExecutors,
          private val okashWebService: OKashApi): BaseRepository() {

    /**
     * The user's other ID photos. Each read builds a new resource and a new LiveData; the response
     * is passed through unchanged.
     */
    val records: LiveData<Resource2<OkashResponse<List<OtherPhoto>>>>
        get() = boundResource(appExecutors) { okashWebService.getLicenseImg() }

    fun requestResource(req: UploadImgReq): LiveData<Resource2<OkashResponse<UploadImgResponse>>> =
        boundResource(appExecutors) { okashWebService.uploadImage(req) }
}

/** The photo page's name for an image of the user's (getMyImages). */
typealias OtherPhoto = LicenseImgRsp
