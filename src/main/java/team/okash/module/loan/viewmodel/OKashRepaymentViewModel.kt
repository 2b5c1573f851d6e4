/*
 * Loads loop repayment orders, a single loop order and a repayment detail through the repository,
 * posting each response body to its own live data. Every loader calls displayFailure before its
 * request and hideFailure after each emission. An error or a missing body passes its message to
 * showFailure.
 */
package team.okash.module.loan.viewmodel

import team.okash.bean.LoopLoanItemReq
import team.okash.bean.LoopLoanItemRsp
import team.okash.bean.RepaymentDetailRsp
import team.okash.bean.RepaymentOrder
import unnamed.ErrorResult
import unnamed.FailureState
import unnamed.RepaymentDetailReq
import unnamed.RepaymentViewRepository
import unnamed.SuccessResource
import unnamed.observeChanges
import androidx.lifecycle.MutableLiveData

class OKashRepaymentViewModel(private val repaymentRepository: RepaymentViewRepository) :
    FailureState() {
    val orders = MutableLiveData<List<RepaymentOrder>>()
    val repaymentDetail = MutableLiveData<RepaymentDetailRsp>()
    val loopLoanItem = MutableLiveData<LoopLoanItemRsp>()

    fun loadLoopRepayments() {
        displayFailure()
        // Unlike the other two loaders, both the error path and the missing-body path post an
        // empty list, so orders observers always receive a value.
        repaymentRepository.loopRepayments().observeChanges {
            when (it) {
                is ErrorResult -> {
                    // ErrorResult data may be null, and then showFailure receives a null message.
                    showFailure(it.data?.message)
                    orders.postValue(listOf())
                }
                is SuccessResource -> {
                    it.data.body?.let { orderList ->
                        orders.postValue(orderList)
                    } ?: kotlin.run {
                        showFailure(it.data.message)
                        orders.postValue(listOf())
                    }
                }
            }
            hideFailure()
        }
    }

    fun loadOrderDetail(req: LoopLoanItemReq) {
        displayFailure()
        // On an error or a missing body, loopLoanItem keeps its previous value and only
        // showFailure is called.
        repaymentRepository.orderDetail(req).observeChanges {
            when (it) {
                is ErrorResult -> showFailure(it.data?.message)

                is SuccessResource -> {
                    it.data.body?.let { detail ->
                        loopLoanItem.postValue(detail)
                    } ?: showFailure(it.data.message)
                }
            }
            hideFailure()
        }
    }

    fun loadRepaymentDetail(req: RepaymentDetailReq) {
        displayFailure()
        // Same flow as loadOrderDetail, feeding repaymentDetail instead; on failure nothing is
        // posted.
        repaymentRepository.repaymentDetail(req).observeChanges {
            when (it) {
                is ErrorResult -> showFailure(it.data?.message)

                is SuccessResource -> {
                    it.data.body?.let { detail ->
                        repaymentDetail.postValue(detail)
                    } ?: showFailure(it.data.message)
                }
            }
            hideFailure()
        }
    }
}
