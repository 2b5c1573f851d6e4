/*
 * Copies the amount of a picked multi-product entry into the home activity's amount text, then
 * refreshes the amount display.
 */
package team.okash.module.loan.activity

import unnamed.MultiProductInfo

internal class MultiProductAmountHandler(
    private val activity: OKashLoopHomeActivity,
) : Function1<MultiProductInfo?, Unit> {
    override fun invoke(info: MultiProductInfo?) {
        // A null entry leaves the amount untouched.
        if (info == null) return
        OKashLoopHomeActivity.setAmountText(activity, info.amount.toString())
        OKashLoopHomeActivity.refreshAmountDisplay(activity)
    }
}
