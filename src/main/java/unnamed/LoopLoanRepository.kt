/*
 * Repository that forwards a loop-loan request to the web service's getLatestLoopOrder call and
 * returns the resulting LiveData unchanged, with no caching or executor work.
 */
package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.LoopLoanItemReq
import team.okash.bean.LoopLoanItemRsp

class LoopLoanRepository(
    appExecutors: AppExecutors,
    private val okashWebService: OKashApi,
) : BaseRepository() {

    fun loadLoopLoanItem(req: LoopLoanItemReq): LiveData<Resource<OkashResponse<LoopLoanItemRsp>>> {
        return okashWebService.getLatestLoopOrder(req)
    }
}
