/*
 * Factory that builds a new LoanDetailAdapter on every invocation.
 */
package team.okash.module.loan.activity

import unnamed.LoanDetailAdapter

internal object DetailAdapterFactory : Function0<LoanDetailAdapter> {
    override fun invoke(): LoanDetailAdapter = LoanDetailAdapter()
}
