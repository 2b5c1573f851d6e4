package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.CheckLoanOfferRsp
import team.okash.bean.EducationZoneItemEntity
import team.okash.bean.FunItem
import team.okash.bean.FunItemRsp
import team.okash.bean.LoopLoanItemReq
import team.okash.bean.LoopLoanItemRsp
import team.okash.bean.MainPageRsp

/**
 * The repository of the get-funds page's own requests, next to AccountRepository; each call goes
 * straight to the web service.
 */
class GetFundsRepository(private val okashWebService: OKashApi) : BaseRepository() {
    fun getMainPage(): LiveData<Resource<OkashResponse<MainPageRsp>>> = okashWebService.getMainPage()

    fun checkLoanOffer(req: CheckLoanOfferReq): LiveData<Resource<OkashResponse<CheckLoanOfferRsp>>> = okashWebService.checkLoanOffer(req)

    fun getLatestLoopOrder(req: LoopLoanItemReq): LiveData<Resource<OkashResponse<LoopLoanItemRsp>>> = okashWebService.getLatestLoopOrder(req)

    fun getHomeBanner(): LiveData<Resource<OkashResponse<List<FunItem>>>> = okashWebService.getHomeBanner()

    fun getFunList(req: FunItemRequest): LiveData<Resource<OkashResponse<FunItemRsp>>> = okashWebService.getFunList(req)

    fun getEducationZone(): LiveData<Resource<OkashResponse<MutableList<EducationZoneItemEntity>>>> = okashWebService.graphicQuery()

    /** Asks for (a re-evaluation of) the credit limit: /auth/api/v1/make/quota. */
    fun makeQuota(req: MakeQuotaReq): LiveData<Resource<OkashResponse<Any>>> = okashWebService.makeQuota(req)

    fun getPageStatus(req: PageStatusRequest): LiveData<Resource<OkashResponse<PageStatusRsp>>> = okashWebService.getPageStatus(req)
}
