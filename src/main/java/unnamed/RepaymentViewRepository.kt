/*
 * These are three pass-throughs to OKashApi that return its LiveData unchanged and keep no state.
 * orderDetail fetches the latest loop order for the given request, while repaymentDetail fetches
 * one order's detail.
 */
package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.LoopLoanItemReq
import team.okash.bean.LoopLoanItemRsp
import team.okash.bean.RepaymentDetailRsp
import team.okash.bean.RepaymentOrder

/**
 * The repayment page: the orders to repay, the latest loop order, and one order's repayment
 * detail.
 */
class RepaymentViewRepository(private val okashWebService: OKashApi) : BaseRepository() {

    fun loopRepayments(): LiveData<Resource<OkashResponse<MutableList<RepaymentOrder>>>> =
        okashWebService.repaymentList()

    fun orderDetail(req: LoopLoanItemReq): LiveData<Resource<OkashResponse<LoopLoanItemRsp>>> =
        okashWebService.getLatestLoopOrder(req)

    fun repaymentDetail(req: RepaymentDetailReq): LiveData<Resource<OkashResponse<RepaymentDetailRsp>>> =
        okashWebService.repaymentDetail(req)
}
