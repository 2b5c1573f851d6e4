package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.CardListRsp
import team.okash.bean.RepayReq
import team.okash.bean.RepayStatusRsp

class RepayRepository(
        val appExecutors: AppExecutors,
        private val okashWebService: OKashApi
) : BaseRepository() {

    /**
     * 获取还款卡列表
     */
    fun getRepayCardList(): ApiCall<ApiResponse<CardListRsp>, ApiResponse<CardListRsp>> {
        // Returns the ApiCall unstarted; the request is sent only once an observer makes it
        // active.
        return okashWebService.getCardList(CardListReq(enableWallet = 1))
    }

    /**
     * 获取还款状态
     */
    fun getRepayStatus(req: RepayStatusReq): LiveData<Resource2<ApiResponse<RepayStatusRsp>>> {
        // Wrapped in NetworkBoundResource, so callers observe a Resource2 (loading first) rather
        // than a Resource; the response is passed through unchanged.
        return boundResource(appExecutors) { okashWebService.getRepayStatus(req) }
    }

    /**
     * 获取还款列表
     */
    fun getRepayList(): LiveData<Resource<ApiResponse<MutableList<RepaymentChannelItem>>>> {
        return okashWebService.getRepaymentChannel()
    }

    /**
     * 提交还款
     */
    fun repay(req: RepayReq): LiveData<Resource2<ApiResponse<RepayResponse>>> {
        // Same pattern as getRepayStatus, and each call builds a new request object.
        return boundResource(appExecutors) { okashWebService.repay(req) }
    }
}
