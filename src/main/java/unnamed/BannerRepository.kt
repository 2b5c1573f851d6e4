/*
 * Thin repository that hands each request straight to the web service and returns its LiveData
 * unchanged, with no caching or mapping here.
 */
package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.ItemBanner

class BannerRepository(
    appExecutors: AppExecutors,
    private val okashWebService: OKashApi
) : BaseRepository() {
    fun getBanners(req: InviteEntryReq): LiveData<Resource<ApiResponse<ArrayList<ItemBanner>>>> {
        return okashWebService.getBanners(req)
    }

    /**
     * Despite its name, this returns the market greeting words rather than a banner list.
     */
    fun getBannerList(): LiveData<Resource<ApiResponse<MarketGreetingRsp>>> {
        return okashWebService.getMarketGreetingWords()
    }

    /**
     * The market notices (getMarketNotice).
     */
    fun getTagList(): LiveData<Resource<ApiResponse<MutableList<String>>>> {
        return okashWebService.getMarketNotice()
    }

    /**
     * Records come from igreeDetail, driven by the caller's request.
     */
    fun getRecordList(req: RiskDetailRequest): LiveData<Resource<ApiResponse<IgreeDetailRsp>>> {
        return okashWebService.igreeDetail(req)
    }
    /*
    * 营销页弹窗
    * */
    fun getSummary(): LiveData<Resource<ApiResponse<MarketingPagePopRsp>>> {
        return okashWebService.marketingPagePop()
    }
}
