package unnamed

import androidx.lifecycle.LiveData

/**
 * Each fetch forwards one request to the web service unchanged. fetchStream alone returns the
 * ApiCall itself rather than LiveData, with an untyped map body.
 */
class ApiRepository(
    appExecutors: AppExecutors,
    private val webService: ApiWebService
) : BaseRepository() {

    fun fetchRecords(req: MonoAuthInfoRequest): LiveData<Resource<ApiResponse<AuthInfo>>> {
        return webService.queryAuthInfo(req)
    }

    fun fetchList(req: MonoBannerReq): LiveData<Resource<ApiResponse<MonoBannerRsp>>> {
        return webService.queryBanner(req)
    }

    fun fetchStream(req: ConfigRequest) : ApiCall<ApiResponse<Map<String,Any>>, ApiResponse<Map<String, Any>>> {
        return webService.postConfig(req)
    }

    fun fetchDetails(req: MonoAuthRequest): LiveData<Resource<ApiResponse<MonoAuthRsp>>> {
        return webService.queryMonoAuth(req)
    }

}
