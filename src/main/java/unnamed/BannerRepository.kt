package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.ItemBanner

/**
 * Each method returns the web service LiveData directly, with no caching, and appExecutors is not
 * kept.
 */
internal class BannerRepository(
    appExecutors: AppExecutors,
    private val okashWebService: OkashWebService
) : BaseRepository() {
    fun getBanners(req: InviteEntryReq): LiveData<Resource<ApiResponse<ArrayList<ItemBanner>>>> {
        return okashWebService.getItemBanners(req)
    }

    fun getBannerList(): LiveData<Resource<ApiResponse<MarketGreetingRsp>>> {
        return okashWebService.getMarketGreeting()
    }

    /**
     * Returns the result of getPhoneList.
     */
    fun getTagList(): LiveData<Resource<ApiResponse<List<String>>>> {
        return okashWebService.getPhoneList()
    }

    fun getRecordList(req: RiskDetailRequest): LiveData<Resource<ApiResponse<IgreeDetailRsp>>> {
        return okashWebService.queryIgreeDetail(req)
    }
    /*
    * 营销页弹窗
    * */
    fun getSummary(): LiveData<Resource<ApiResponse<MarketingPagePopRsp>>> {
        return okashWebService.getMarketingPagePop()
    }
}
