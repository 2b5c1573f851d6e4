/*
 * Loads a loop loan order from the repository and publishes it through latestLoopLoanItem,
 * reporting error messages through the inherited failure state. checkLoopLoanStatus keeps polling
 * an order that is still being processed, while getLatestLoopOrder and refreshLatestLoopOrder each
 * make a single request. refreshLatestLoopOrder also wraps its request in displayFailure and
 * hideFailure. A cleared order leaves through EventBus events instead of LiveData.
 */
package team.okash.module.loop.loan

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import org.greenrobot.eventbus.EventBus
import team.okash.bean.LoopLoanItemReq
import team.okash.bean.LoopLoanItemRsp
import unnamed.AppExecutors
import unnamed.ClearLoopLoanEvent
import unnamed.ErrorResult
import unnamed.FailureState
import unnamed.FinishLoopStatusEvent
import unnamed.LoopLoanRepository
import unnamed.SuccessResource
import unnamed.observeChanges
import unnamed.postOnMainThread

class OKashLoopLoanViewModel(
    appExecutors: AppExecutors,
    private val okashRepository: LoopLoanRepository
) : FailureState() {

    val latestLoopLoanItem = MutableLiveData<LoopLoanItemRsp?>()

    /**
     * Each check waits delay ms, then runs only while times is above zero and the lifecycle is at
     * least STARTED; otherwise the chain ends without rescheduling. Retries pass times - 1 with
     * the default delay, so with times = 10 at most 10 requests are made, 10 s apart.
     */
    fun checkLoopLoanStatus(lifecycle: Lifecycle, item: LoopLoanItemRsp, times: Int = 10, delay: Long = 10_000) {
        postOnMainThread(delay) {
            if (times > 0
                && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                okashRepository.loadLoopLoanItem(LoopLoanItemReq(item.applyNo)).observeChanges {
                    if (it is ErrorResult) {
                        showFailure(it.data?.message)
                        // 失败的时候只尝试10次
                        checkLoopLoanStatus(lifecycle, item, times - 1)
                    } else if (it is SuccessResource) {
                        // clearStatus 1 wins over tranStatus: both events are posted and
                        // latestLoopLoanItem is left unchanged.
                        if (it.data.body?.clearStatus == 1) {
                            EventBus.getDefault().post(FinishLoopStatusEvent())
                            EventBus.getDefault().post(ClearLoopLoanEvent())
                        } else if (it.data.body?.tranStatus == 0) {
                            // 仍在处理中，继续轮询
                            checkLoopLoanStatus(lifecycle, item, times - 1)
                        } else {
                            // Any settled tranStatus is handed to observers, which pick the status
                            // fragment.
                            latestLoopLoanItem.value = it.data.body
                        }
                    }
                }
            }
        }
    }

    fun getLatestLoopOrder() {
        // Requests with a null applyNo instead of a known order.
        okashRepository.loadLoopLoanItem(LoopLoanItemReq(null)).observeChanges {
            if (it is ErrorResult) {
                showFailure(it.data?.message)
            } else if (it is SuccessResource) {
                latestLoopLoanItem.value = it.data.body
            }
        }
    }

    fun refreshLatestLoopOrder(applyNo: String?) {
        displayFailure()
        okashRepository.loadLoopLoanItem(LoopLoanItemReq(applyNo)).observeChanges {
            if (it is ErrorResult) {
                hideFailure()
                showFailure(it.data?.message)
            } else if (it is SuccessResource) {
                hideFailure()
                latestLoopLoanItem.value = it.data.body
            }
        }
    }
}
