package unnamed

import androidx.lifecycle.LiveData

/**
 * The home page's own requests: remote config values, and the Mono bank-statement authorisation
 * (its banner, the authorisation, and polling its result).
 */
class ReassessRepository(private val appExecutors: AppExecutors, private val okashWebService: OKashApi) : BaseRepository() {

    /** Config values of the keys in the request. */
    @Suppress("UNCHECKED_CAST")
    fun fetchStream(req: ConfigRequest): LiveData<Resource<OkashResponse<Map<String, Any>?>>> =
        okashWebService.getSystemNotice(req) as LiveData<Resource<OkashResponse<Map<String, Any>?>>>

    @Suppress("UNCHECKED_CAST")
    fun fetchDetails(req: MonoAuthRequest): LiveData<Resource<OkashResponse<MonoAuthRsp?>>> =
        okashWebService.monoAuth(req) as LiveData<Resource<OkashResponse<MonoAuthRsp?>>>

    @Suppress("UNCHECKED_CAST")
    fun fetchList(req: MonoBannerReq): LiveData<Resource<OkashResponse<MonoBannerRsp?>>> =
        okashWebService.getMonoBanner(req) as LiveData<Resource<OkashResponse<MonoBannerRsp?>>>

    @Suppress("UNCHECKED_CAST")
    fun fetchRecords(req: MonoAuthInfoRequest): LiveData<Resource<OkashResponse<AuthInfo?>>> =
        okashWebService.getMonoAuthInfo(req) as LiveData<Resource<OkashResponse<AuthInfo?>>>
}
