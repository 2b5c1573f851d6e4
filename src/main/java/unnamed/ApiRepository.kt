package unnamed

import androidx.lifecycle.LiveData

/**
 * The home page's own requests (the component's ReassessRepository): remote config values, and the
 * Mono bank-statement authorisation (its banner, the authorisation, and polling its result). Each
 * fetch forwards one request to the web service unchanged; the casts only widen the payload type to
 * the nullable one the home view model observes.
 */
@Suppress("UNCHECKED_CAST")
class ReassessRepository(
    appExecutors: AppExecutors,
    private val webService: OKashApi
) : BaseRepository() {

    fun fetchRecords(req: MonoAuthInfoRequest): LiveData<Resource<ApiResponse<AuthInfo?>>> {
        return webService.getMonoAuthInfo(req) as LiveData<Resource<ApiResponse<AuthInfo?>>>
    }

    fun fetchList(req: MonoBannerReq): LiveData<Resource<ApiResponse<MonoBannerRsp?>>> {
        return webService.getMonoBanner(req) as LiveData<Resource<ApiResponse<MonoBannerRsp?>>>
    }

    /**
     * Config values of the keys in the request, with an untyped map body.
     */
    fun fetchStream(req: ConfigRequest): LiveData<Resource<ApiResponse<Map<String, Any>?>>> {
        return webService.getSystemNotice(req) as LiveData<Resource<ApiResponse<Map<String, Any>?>>>
    }

    fun fetchDetails(req: MonoAuthRequest): LiveData<Resource<ApiResponse<MonoAuthRsp?>>> {
        return webService.monoAuth(req) as LiveData<Resource<ApiResponse<MonoAuthRsp?>>>
    }

    /** Raises the limit of a user whose bank account is linked through Mono. */
    fun upgradeQuota(req: UpQuotaReq): LiveData<Resource<ApiResponse<Any>>> {
        return webService.upgradeMonoLoanQuota(req)
    }

}
