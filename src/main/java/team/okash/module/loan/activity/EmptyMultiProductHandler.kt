/*
 * Multi-product callback that ignores its argument, null included, and does nothing.
 */
package team.okash.module.loan.activity

import unnamed.MultiProductInfo

internal object EmptyMultiProductHandler : Function1<MultiProductInfo?, Unit> {
    override fun invoke(value: MultiProductInfo?) {
    }
}
