package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.InviteEntryRsp
import team.okash.bean.ItemBanner

/**
 * The general repository (the component's createRepayCodeRepository): device ids and push token
 * reports, A/B config, invite entry and banners, repay-code regions, and the loan history pages.
 */
open class OkashRepository(private val appExecutors: AppExecutors, @JvmField val okashWebService: OKashApi) : BaseRepository() {


    /**
     * Delegates to the web service and hands back its LiveData unchanged.
     */
    fun fetchData(req: LoanHistoryReq): LiveData<Resource<OkashResponse<LoanHistoryRsp>>> {
        return okashWebService.loanHistory(req)
    }

    /** Reports the AppsFlyer id; the payload is ignored. */
    @Suppress("UNCHECKED_CAST")
    fun uploadAppsFlyerId(req: AppsFlyerRequest): LiveData<Resource<OkashResponse<Any?>>> =
        okashWebService.reportAppsFlyerId(req) as LiveData<Resource<OkashResponse<Any?>>>

    /** Reports the Firebase instance id; the payload is ignored. */
    @Suppress("UNCHECKED_CAST")
    fun uploadFirebaseId(req: FirebaseIdReq): LiveData<Resource<OkashResponse<Any?>>> =
        okashWebService.reportFirebaseID(req) as LiveData<Resource<OkashResponse<Any?>>>

    /** Reports the FCM push token, observed as a Resource2 (loading, then the answer). */
    fun uploadPushToken(req: ReportFcmTokenReq): LiveData<Resource2<OkashResponse<Any>>> =
        boundResource(appExecutors) { okashWebService.reportFCMToken(req) }

    fun fetchAbTestConfig(req: ABTestConfigReq): LiveData<Resource<OkashResponse<Map<String, Any>>>> =
        okashWebService.getABTestConfig(req)

    /** Banners of the slots named in the request (the splash invite banner). */
    fun fetchInviteEntry(req: InviteEntryReq): LiveData<Resource<OkashResponse<ArrayList<ItemBanner>>>> =
        okashWebService.getBanners(req)

    fun getInviteEntry(req: InviteEntryReq): LiveData<Resource<OkashResponse<InviteEntryRsp>>> =
        okashWebService.getInviteEntry(req)

    /** The regions of the repay-code (agent) page. */
    fun repayCode(): LiveData<Resource<OkashResponse<DistanceListResponse>>> =
        okashWebService.getContinentRegion()

}

/** The name the view models use for the general repository. */
typealias OKashRepository = OkashRepository

/** The loan history pages (LoanHistoryViewModel and its data source call fetchData). */
class LoanHistoryRepository(appExecutors: AppExecutors, okashWebService: OKashApi) : OkashRepository(appExecutors, okashWebService)

/** The page request of the loan history data source. */
typealias PageRequest = LoanHistoryReq
