/*
 * Hands the request straight to the web service with no caching or threading of its own; the
 * caller observes the returned LiveData.
 */
package unnamed

import androidx.lifecycle.LiveData

/**
 * The repayment agents (merchants) of a city and region, a page at a time.
 */
class AgentSearchRepository(private val appExecutors: AppExecutors, private val okashWebService: OKashApi) : BaseRepository() {

    fun fetchMerchantList(req: MerchantListReq): LiveData<Resource<OkashResponse<MerchantListResponse>>> =
        okashWebService.getMerchantList(req)
}
