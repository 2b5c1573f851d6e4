/*
 * Applies a tenure option picked on the loop home screen. It replaces the product, term, status
 * and type, clears the chosen coupon and the term and coupon state kept for the product, and
 * rewrites the tenure label. Afterwards it notifies the change, hides loading, closes a pending
 * dialog, refreshes the amount and reports the pick.
 */
package team.okash.module.loan.activity

import android.widget.TextView

import kotlin.Pair

import team.okash.analytics.OKashAnalytics

import unnamed.R
import unnamed.TermOption

internal class TermSelectHandler(
    private val owner: OKashLoopHomeActivity,
) : Function1<TermOption?, Unit> {
    override fun invoke(option: TermOption?) {
        // A null option changes nothing.
        if (option == null) return
        owner.clearTermSelection()
        owner.prodId = option.prodId
        owner.termValue = option.term
        owner.setTermStatus(option.status)
        owner.setTermsType(option.termsType)
        // A coupon picked for the previous term does not carry over.
        owner.selectedCoupon = null
        owner.setTermState(
            owner.productId to emptyList(),
        )
        owner.setCouponPair(
            owner.productId to null,
        )
        owner.findViewById<TextView?>(R.id.okash_term_tenure)?.run {
            // The instalment-days string is filled first with the period count, then with the
            // term.
            text = String.format(
                owner.getString(R.string.okash_instalment_days),
                option.periods,
                option.term,
            )
        }
        // Listeners are notified only after every field above has been updated.
        owner.notifyTermChanged()
        owner.setLoadingVisible(false)
        owner.dismissPendingDialog()
        owner.refreshAmountDisplay()
        OKashAnalytics.reportEvent(
            "OK_offer_tenure_card_click",
            Pair("term", option.term),
        )
    }
}
