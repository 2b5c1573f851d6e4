/*
 * Collects a title and two callbacks through setters, and then build makes a
 * DefaultMarketingCouponDialog from them.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import team.okash.module.dialogs.DefaultMarketingCouponDialog

/**
 * The home screen's coupon pop-up: a titled coupon dialog whose button and close icon report
 * through the given callbacks. The coupon and amount types travel with the callbacks' events.
 */
class MarketCouponDialog(
    val couponType: String?,
    val amountType: String?,
    private val activity: Activity,
) {
    /**
     * An empty title is used when setTitle is never called.
     */
    private var title: String = ""
    private var onButtonClick: (() -> Unit)? = null
    private var onCloseClick: (() -> Unit)? = null

    fun setTitle(title: String) {
        this.title = title
    }

    fun setOnButtonClick(callback: () -> Unit) {
        onButtonClick = callback
    }

    fun setOnCloseClick(callback: () -> Unit) {
        onCloseClick = callback
    }

    /**
     * Each call builds a new dialog from the current values, so setters called later don't change
     * a dialog already built.
     */
    fun build(): Dialog = DefaultMarketingCouponDialog(title, onButtonClick, onCloseClick).create(activity)
}
