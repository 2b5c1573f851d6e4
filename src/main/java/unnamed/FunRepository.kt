/*
 * Repository that forwards each call straight to webService and returns its result unchanged,
 * without caching or mapping. Most methods return LiveData wrapping a Resource of an
 * OkashResponse, while fetchCheckList returns an ApiCall instead. Several method names do not
 * match the endpoint they call, so check the webService method before relying on a name.
 */
package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.CheckLoanOfferRsp
import team.okash.bean.EducationZoneItemEntity
import team.okash.bean.FunItem
import team.okash.bean.FunItemRsp
import team.okash.bean.LoopLoanItemReq
import team.okash.bean.LoopLoanItemRsp
import team.okash.bean.MainPageRsp

class FunRepository(val webService: OKashApi) : BaseRepository() {


    fun checkLoanOffer(req: CheckLoanOfferReq): LiveData<Resource<OkashResponse<CheckLoanOfferRsp>>> {
        return webService.checkLoanOffer(req)
    }

    /**
     * Despite the name, this calls checkUpload and yields a CheckUploadRsp.
     */
    fun fetchLoanStatus(req: CheckUploadRequest): LiveData<Resource<OkashResponse<CheckUploadRsp>>> {
        return webService.checkUpload(req)
    }

    fun fetchFunItem(req: FunItemRequest): LiveData<Resource<OkashResponse<FunItemRsp>>> {
        return webService.getFunList(req)
    }

    /**
     * Takes no request and calls getHomeBanner, which yields a list of FunItem.
     */
    fun fetchFunList(): LiveData<Resource<OkashResponse<List<FunItem>>>> {
        return webService.getHomeBanner()
    }

    fun fetchLoopLoanItems(req: LoopLoanItemReq): LiveData<Resource<OkashResponse<LoopLoanItemRsp>>> {
        return webService.getLatestLoopOrder(req)
    }


    fun fetchMainPage(): LiveData<Resource<OkashResponse<MainPageRsp>>> {
        return webService.getMainPage()
    }

    /**
     * Calls getPageStatus with a PageStatusRequest.
     */
    fun fetchDetail(req: PageStatusRequest): LiveData<Resource<OkashResponse<PageStatusRsp>>> {
        return webService.getPageStatus(req)
    }

    /**
     * Calls graphicQuery, and the list in the response is mutable.
     */
    fun fetchEducationZones(): LiveData<Resource<OkashResponse<MutableList<EducationZoneItemEntity>>>> {
        return webService.graphicQuery()
    }

    /**
     * Calls makeQuota, whose payload is typed only as Any.
     */
    fun fetchExtra(req: MakeQuotaReq): LiveData<Resource<OkashResponse<Any>>> {
        return webService.makeQuota(req)
    }

    /**
     * Calls uploadMobileInfo and returns the ApiCall itself rather than LiveData.
     */
    fun fetchCheckList(req: MobileInfoReq): ApiCall<OkashResponse<MobileInfoResponse>, OkashResponse<MobileInfoResponse>> {
        return webService.uploadMobileInfo(req)
    }
}
