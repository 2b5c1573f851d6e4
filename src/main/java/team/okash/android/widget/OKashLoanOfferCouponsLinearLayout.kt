/*
 * Shows the applied coupon, or a default label with the count of available coupons, as one
 * tappable row, and opens the coupon list screen on tap. Code builds it through the secondary
 * constructor, which stores the coupon state and callbacks and then renders the text. A tap first
 * requires a product id whenever a load request is present. It then asks clickListener for a
 * checked coupon and launches the list with the current coupon and parameters. The choice returns
 * as a local broadcast, heard only between attach and detach, which replaces couponsType and
 * currentCoupon, re-renders and calls couponSelectedCallback.
 */
package team.okash.android.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import team.okash.analytics.OKashAnalytics
import team.okash.bean.param.AvailableCouponParam
import team.okash.module.coupons.CouponsType
import team.okash.module.coupons.CouponsTypePage
import team.okash.module.coupons.OKashCouponsContainerActivity
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp
import team.okash.utils.showToast
import unnamed.AmountFormatter
import unnamed.R
import unnamed.ViewClickUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * 与优惠券相关的绑定逻辑在此处发生
 */
class OKashLoanOfferCouponsLinearLayout @JvmOverloads
/**
 * Used by layout inflation; it keeps the defaults (LOAN type, empty default text, no coupon) and
 * does not call updateCouponText, so the text stays as the layout defines it until the secondary
 * constructor or a broadcast renders it.
 */
constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    // Chooses the type passed to the list screen and which analytics events fire; a received
    // broadcast overwrites it.
    private var couponsType = CouponsType.LOAN
    private var defaultText = ""
    // Held as one instance so the same object is registered in onAttachedToWindow and unregistered
    // in onDetachedFromWindow.
    private val couponsReceiver = CouponsReceiver()

    /**
     * Indicate how many available coupons user have
     */
    private var availableCount: Int = 0

    // Null means no coupon applied, and updateCouponText then shows the default text with the
    // available count.
    private var currentCoupon: MineCouponsItemRsp? = null

    // Called after a broadcast changes the selection, with null when it was cleared.
    private var couponSelectedCallback: ((MineCouponsItemRsp?) -> Unit)? =
        null

    // Its loadCouponsReq decides whether a tap may proceed and it is forwarded to the list screen.
    private var availableCouponParam: AvailableCouponParam? = null

    // Queried on every tap; its result reaches the list screen as the checked coupon.
    var clickListener: (() -> MineCouponsItemRsp)? = null

    init {
        // Inflating into this attaches the layout's views, so findViewById in later methods finds
        // the text view.
        inflate(
            context,
            R.layout.okash_layout_loan_offer_product_available_coupons,
            this
        )
        setupClickHandler()
    }

    // Delegates to this(context) so init inflates the layout first; the fields are assigned next
    // and updateCouponText runs last, because it reads them and the inflated text view.
    constructor(
        context: Context, couponsType: CouponsType,
        currentCoupon: MineCouponsItemRsp?, availableCount: Int, defaultText: String,
        availableCouponParam: AvailableCouponParam?,
        clickListener: (() -> MineCouponsItemRsp)?,
        couponSelectedCallback: ((MineCouponsItemRsp?) -> Unit)?
    ) : this(context) {
        this.couponsType = couponsType
        this.availableCount = availableCount
        this.defaultText = defaultText
        this.currentCoupon = currentCoupon
        this.couponSelectedCallback = couponSelectedCallback
        this.availableCouponParam = availableCouponParam
        this.clickListener = clickListener
        updateCouponText()
    }

    /**
     * @return  获取优惠券id
     */
    fun getCouponId() = currentCoupon?.id.orEmpty()

    fun getCurrentCoupon(): MineCouponsItemRsp? = currentCoupon

    private fun setupClickHandler() {
        ViewClickUtils.setOnClick(this, object : () -> Unit {
            override fun invoke() {
                val loadCouponsReq = availableCouponParam?.loadCouponsReq
                // Blocks only when a request exists with a null or empty prodId; if
                // availableCouponParam or its request is null, the tap goes on to the list screen.
                if (loadCouponsReq != null && TextUtils.isEmpty(loadCouponsReq.prodId)) {
                    context.showToast(
                        context.getString(
                            R.string.okash_select_term_first
                        )
                    )
                    return
                }
                // Null when no clickListener is set, so the list screen then gets no checked
                // coupon.
                val couponChecked = clickListener?.invoke()
                // 跳转到优惠券列表界面
                OKashCouponsContainerActivity.launch(
                    context,
                    if (isLoanType) CouponsType.LOAN else CouponsType.REPAY,
                    CouponsTypePage.APPLY, null, currentCoupon,
                    availableCouponParam,
                    couponChecked
                )
                // Every tap logs one local event picked by type; only the LOAN type also reports
                // the two extra events below.
                OKashAnalytics.trackLocalEvent(if (isLoanType) "myloan_mycoupons_click" else "repayment_mycoupon_click")
                //上报事件
                if (isLoanType) {
                    OKashAnalytics.reportOpayEvent("OK_offer_coupons_click")
                    OKashAnalytics.reportOpayEvent("OK_offer_coupons_list_show")
                }
            }
        })
    }

    // Example with no coupon, defaultText "Coupons" and availableCount 3: the content is "Coupons
    // " followed by the okash_available string formatted with "3".
    private fun updateCouponText() {
        var content: String? = null
        if (currentCoupon == null) {
            content = defaultText + " " + context.getString(
                R.string.okash_available, availableCount.toString()
            )
        } else {
            // Only a coupon whose couponType string equals CouponsType.LOAN.ordinal + 16 gets a
            // label chosen by amountType; every other coupon shows its amount formatted by
            // AmountFormatter.
            val couponName =
                if (TextUtils.equals(
                        currentCoupon!!.couponType,
                        (CouponsType.LOAN.ordinal + 16).toString()
                    )
                ) {
                    if (currentCoupon!!.amountType != null) {
                        // Types "1" and "2" both give a minus sign before the formatted amount,
                        // "3" a percentage, "4" a day count, and any other value falls back to
                        // defaultCouponName.
                        when (currentCoupon!!.amountType) {
                            "1" -> {
                                "-" + AmountFormatter.formatNairaFromText(
                                    currentCoupon!!.amount
                                )
                            }

                            "2" -> {
                                "-" + AmountFormatter.formatNairaFromText(
                                    currentCoupon!!.amount
                                )
                            }

                            "3" -> {
                                // Only percentType "single" appends a percent sign: percentValue
                                // "10" becomes "10%", while other percent types show the value as
                                // it is.
                                if (currentCoupon!!.percentType == "single") {
                                    currentCoupon!!.percentValue + "%"
                                } else {
                                    currentCoupon!!.percentValue
                                }
                            }

                            "4" -> {
                                currentCoupon!!.freeInterestDays + " " + context.getString(
                                    R.string.okash_term_days
                                )
                            }

                            else -> currentCoupon!!.defaultCouponName
                        }
                    } else {
                        currentCoupon!!.defaultCouponName
                    }
                } else {
                    AmountFormatter.formatNairaFromText(
                        currentCoupon!!.amount
                    )
                }
            // The label and couponText are joined with one space.
            content = couponName + " " + currentCoupon!!.couponText
        }
        findViewById<TextView>(R.id.tv_coupon_content).text = content
    }

    private val isLoanType: Boolean
        get() = couponsType === CouponsType.LOAN

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration lasts only while the view is attached, so a broadcast sent while it is
        // detached does not change the selection.
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(
                couponsReceiver, IntentFilter("use_coupons_broadcast_key")
            )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(
            couponsReceiver
        )
    }

    // Inner so it can write the outer view's couponsType and currentCoupon and call
    // updateCouponText.
    private inner class CouponsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The cast to non-null CouponsType requires each broadcast to carry this extra.
            val type = intent.getSerializableExtra(
                "use_coupons_type_key"
            ) as CouponsType
            couponsType = type
            val coupon = intent.getSerializableExtra(
                "use_coupons_check_key"
            ) as MineCouponsItemRsp?
            if (coupon == null) {
                // Clearing re-renders and notifies only when a coupon was set, so repeated empty
                // broadcasts change nothing.
                if (currentCoupon != null) {
                    currentCoupon = null
                    updateCouponText()
                    couponSelectedCallback?.invoke(currentCoupon)
                }
            } else {
                // A non-null coupon always replaces the current one and notifies, even if it is
                // the same coupon.
                currentCoupon = coupon
                updateCouponText()
                couponSelectedCallback?.invoke(currentCoupon)
            }
        }
    }
}
