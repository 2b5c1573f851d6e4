/*
 * Loads loan history page by page, keyed by page number starting at 1, and only in the forward
 * direction. Each load posts a repository request to the main thread and observes its result. An
 * error result becomes null and is treated like an empty page. Only the initial load reports,
 * through realLoadEnd, whether anything was found.
 */
package team.okash.module.loan_history.paging

import androidx.paging.PageKeyedDataSource
import unnamed.ErrorResult
import unnamed.LoanHistoryItem
import unnamed.LoanHistoryRsp
import unnamed.OkashRepository
import unnamed.PageRequest
import unnamed.SuccessResource
import unnamed.observeChanges
import unnamed.postOnMainThread

/**
 * @desc LoanHistory data source
 */
class LoanHistoryDataSource(
    val repository: OkashRepository,
    val realLoadEnd: (Boolean) -> Unit
) : PageKeyedDataSource<Int, LoanHistoryItem>() {

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, LoanHistoryItem>
    ) {
        loanHistory(1, params.requestedLoadSize) {
            // Whether the first page is empty or failed, callback.onResult is never called and
            // realLoadEnd(true) is reported instead.
            if (it?.rows.isNullOrEmpty()) {
                realLoadEnd(true)
            } else {
                callback.onResult(
                    it!!.rows!!,
                    null,
                    if (it.total - 1 * params.requestedLoadSize <= 0) null else 2
                )
                realLoadEnd(false)
            }
        }
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, LoanHistoryItem>
    ) {
        loanHistory(params.key, params.requestedLoadSize) {
            if (it?.rows.isNullOrEmpty()) {
                // The callback is left uncalled, so no further page is delivered for this list.
                return@loanHistory
            }
            callback.onResult(
                it!!.rows!!,
                if (it.total - params.key * params.requestedLoadSize <= 0) null else params.key + 1
            )
        }
    }

    /**
     * Left empty because loadInitial passes null as the previous key, so no earlier page is ever
     * requested.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, LoanHistoryItem>
    ) {
    }

    fun loanHistory(page: Int, size: Int, callback: (LoanHistoryRsp?) -> Unit) {
        // The request and its observation are started on the main thread, and the callback runs
        // whenever observeChanges reports a result.
        postOnMainThread {
            repository.fetchData(PageRequest(page, size)).observeChanges(changedFn = {
                when (it) {
                    is ErrorResult -> callback(null)
                    is SuccessResource -> callback(it.data.body)
                }
            })
        }
    }
}
