/*
 * Aliases OkashResponse of a RepaymentOrder list as UClearRecordsLoanItem; the transformer returns
 * that response unchanged, so the list and its order pass through as received.
 */
package team.okash

import team.okash.bean.RepaymentOrder
import unnamed.Transformer
import unnamed.OkashResponse

internal typealias UClearRecordsLoanItem = OkashResponse<List<RepaymentOrder>>

internal object RepaymentListIdentity : Transformer<UClearRecordsLoanItem, UClearRecordsLoanItem> {
    override fun invoke(it: UClearRecordsLoanItem): UClearRecordsLoanItem{ return it }
}
