package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.CardListRsp
import team.okash.bean.RepayReq
import team.okash.bean.RepayStatusRsp

internal class RepayRepository(
        val appExecutors: AppExecutors,
        private val okashWebService: OkashWebService
) : BaseRepository() {

    /**
     * 获取还款卡列表
     */
    fun getRepayCardList(): ApiCall<ApiResponse<CardListRsp>, ApiResponse<CardListRsp>> {
        // Returns the ApiCall unstarted; the request is sent only once an observer makes it
        // active.
        return okashWebService.getCardList(CardListReq(type = 1))
    }

    /**
     * 获取还款状态
     */
    fun getRepayStatus(req: RepayStatusReq): LiveData<Event<ApiResponse<RepayStatusRsp>>> {
        // Wrapped in NetworkBoundResource, so callers observe an Event rather than a Resource;
        // convertResponse passes the response through unchanged.
        return object : NetworkBoundResource<ApiResponse<RepayStatusRsp>, ApiResponse<RepayStatusRsp>>(appExecutors) {
            override fun createCall() = okashWebService.getRepayStatus(req)
            override fun convertResponse(response: ApiResponse<RepayStatusRsp>): ApiResponse<RepayStatusRsp> {
                return response
            }
        }.getAsLiveData()
    }

    /**
     * 获取还款列表
     */
    fun getRepayList(): LiveData<Resource<ApiResponse<List<RepaymentChannelItem>>>> {
        return okashWebService.getRepaymentChannelList()
    }

    /**
     * 提交还款
     */
    fun repay(req: RepayReq): LiveData<Event<ApiResponse<RepaymentResponse>>> {
        // Same pattern as getRepayStatus, and each call builds a new request object.
        return object : NetworkBoundResource<ApiResponse<RepaymentResponse>, ApiResponse<RepaymentResponse>>(appExecutors) {
            override fun createCall() = okashWebService.submitRepayment(req)
            override fun convertResponse(response: ApiResponse<RepaymentResponse>): ApiResponse<RepaymentResponse> {
                return response
            }
        }.getAsLiveData()
    }
}
