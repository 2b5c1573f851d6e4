/*
 * Callback object whose invocation only calls the shared doNothing helper.
 */
package team.okash.module.loan.activity

import com.bridenia.cash.credit.okash.core.util.doNothing

internal object CouponChangeNoOp : Function0<Unit> {
    override fun invoke() {
        doNothing()
    }
}
