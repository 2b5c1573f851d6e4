package unnamed

import androidx.lifecycle.LiveData

class OkashRepository(appExecutors: AppExecutors, @JvmField val okashWebService: OkashWebService) : BaseRepository() {


    /**
     * Delegates to the web service and hands back its LiveData unchanged.
     */
    fun fetchData(req: LoanHistoryReq): LiveData<Resource<OkashResponse<LoanHistoryRsp>>> {
        return okashWebService.queryLoanHistory(req)
    }

}
