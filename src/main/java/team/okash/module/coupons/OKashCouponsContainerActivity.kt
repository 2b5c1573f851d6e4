/*
 * Hosts one coupon list fragment, chosen by the extras that launch puts on the Intent, and offers
 * shared helpers that fill a TextView with a coupon's value. launch stores the page type as its
 * ordinal, together with the coupon data. onCreate then calls readArguments, which reads the page
 * type back and swaps the matching fragment into R.id.fl_container through replaceFragment. The
 * companion text helpers branch on the item's amountType and use no activity state, so other
 * screens can call them directly.
 */
package team.okash.module.coupons

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bridenia.cash.credit.okash.core.util.doNothing

import team.okash.bean.param.AvailableCouponParam
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp
import team.okash.module.coupons.bean.rsp.MineCouponsRsp

import unnamed.AmountFormatter
import unnamed.ContainerBaseActivity
import unnamed.R
import unnamed.ScaledSizeSpan

/**
 * 券列表页
 */
class OKashCouponsContainerActivity : ContainerBaseActivity(R.layout.okash_activity_invite) {
    
    companion object {
        internal const val KEY_COUPONS_PAGE = "coupons_page_key" // 券列表页页面类型 见CouponsTypePage
        internal const val KEY_USE_LOAN_OR_REPAY_COUPON = "use_loan_or_repay_key"//当前贷款/还款类型
        internal const val KEY_USE_LOAN_OR_REPAY_CURRENT_COUPON =
                "use_loan_or_repay_current_key"//当前使用券
        internal const val KEY_AVAILABLE_COUPON_PARAM = "available_coupon_param_key"//查询条件
        internal const val KEY_USE_LOAN_COUPONS = "use_loan_coupons_key"//贷款/还款券列表
        internal const val KEY_DEFAULT_COUPON = "default_coupon_key"//默认券
        
        /**
         * 打开页面
         */
        fun launch(context: Context,
                    useLoanOrCouponType: CouponsType?, //券列表页 点击使用的券类型
                    mCouponsPage: CouponsTypePage?,
                    mineCouponsRsp: MineCouponsRsp?,//贷款/还款券列表
                    mineCouponCurrent: MineCouponsItemRsp?,//当前使用券
                    availableCouponParam: AvailableCouponParam?,//查询参数
                    mineCouponDefault: MineCouponsItemRsp? = null//默认券
        ) {
            val intent = Intent(context, OKashCouponsContainerActivity::class.java)
            // The page is stored as its ordinal rather than as the enum, so readArguments compares
            // against ordinals. When mCouponsPage is null, no number is stored, getIntExtra falls
            // back to -1, and readArguments attaches no fragment.
            intent.putExtra(KEY_COUPONS_PAGE, mCouponsPage?.ordinal)
            intent.putExtra(KEY_USE_LOAN_COUPONS, mineCouponsRsp)
            intent.putExtra(KEY_USE_LOAN_OR_REPAY_COUPON, useLoanOrCouponType)
            intent.putExtra(KEY_USE_LOAN_OR_REPAY_CURRENT_COUPON, mineCouponCurrent)
            intent.putExtra(KEY_AVAILABLE_COUPON_PARAM, availableCouponParam)
            intent.putExtra(KEY_DEFAULT_COUPON, mineCouponDefault)
            context.startActivity(intent)
        }
        
        /**
         * 设置额度
         */
        fun setAmountText(view: TextView, couponsItem: MineCouponsItemRsp) {
            // amountType picks the rendering. "1" and "2" show the money amount through
            // setAmountSpan, "3" shows a percentage, and "4" shows the interest-free days with the
            // localized days label. Any other value, including null, shows the coupon's default
            // name.
            when (couponsItem.amountType) {
                "1", "2" -> {
                    setAmountSpan(view, couponsItem.amount)
                }
                "3" -> { //discount
                    // Only a "single" percentType is formatted; otherwise percentValue is shown as
                    // received. Among single discounts, a couponType equal to the string of LOAN's
                    // ordinal plus 16 gets an "off " prefix and spannableDiscount styling, while
                    // the others show the bare formatted percentage.
                    if (couponsItem.percentType == "single") {
                        if (TextUtils.equals(couponsItem.couponType,
                                        (CouponsType.LOAN.ordinal + 16).toString())) {
                            val s = "off ${AmountFormatter.formatPercentage(
                                    couponsItem.percentValue)}"
                            view.text = AmountFormatter.spannableDiscount(s)
                        } else {
                            view.text = AmountFormatter.formatPercentage(
                                    couponsItem.percentValue)
                        }
                    } else {
                        view.text = couponsItem.percentValue
                    }
                }
                "4" -> { // 抵息券功能
                    val text = "${couponsItem.freeInterestDays} ${view.context.getString(
                            R.string.okash_term_days)}"
                    view.text = text
                }
                else -> {
                    view.text = couponsItem.defaultCouponName
                }
            }
        }
        
        /**
         * Same branching as setAmountText, except that types "1" and "2" show theoreticalAmount
         * instead of amount. A change to any other branch belongs in both methods.
         */
        fun setTheoreticalAmountText(view: TextView, couponsItem: MineCouponsItemRsp) {
            when (couponsItem.amountType) {
                "1", "2" -> {
                    setAmountSpan(view, couponsItem.theoreticalAmount)
                }
                "3" -> { //discount
                    if (couponsItem.percentType == "single") {
                        if (TextUtils.equals(couponsItem.couponType,
                                        (CouponsType.LOAN.ordinal + 16).toString())) {
                            val s = "off ${AmountFormatter.formatPercentage(
                                    couponsItem.percentValue)}"
                            view.text = AmountFormatter.spannableDiscount(s)
                        } else {
                            view.text = AmountFormatter.formatPercentage(
                                    couponsItem.percentValue)
                        }
                    } else {
                        view.text = couponsItem.percentValue
                    }
                }
                "4" -> { // 抵息券功能
                    val text = "${couponsItem.freeInterestDays} ${view.context.getString(
                            R.string.okash_term_days)}"
                    view.text = text
                }
                else -> {
                    view.text = couponsItem.defaultCouponName
                }
            }
        }
        
        /**
         * 设置价格文案
         */
        fun setAmountSpan(view: TextView, amount: String) {
            // Formats the amount with formatNairaOrRaw and applies ScaledSizeSpan(26) to the first
            // character only (indices 0 to 1). SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the
            // start take the span, but not text inserted after it.
            val spanStart = 0
            val spanVal = AmountFormatter.formatNairaOrRaw(amount)
            val str = SpannableString(spanVal)
            str.setSpan(ScaledSizeSpan(26), spanStart, spanStart + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            view.text = str
        }
    }
    
    fun readArguments() {
        // -1 stands for a missing or null page type and falls through to the else branch.
        val pageType = intent.getIntExtra(KEY_COUPONS_PAGE, -1)
        val mineCouponsRsp = intent.getSerializableExtra(KEY_USE_LOAN_COUPONS) as MineCouponsRsp?
        val mineCouponDefault =
                intent.getSerializableExtra(KEY_DEFAULT_COUPON) as MineCouponsItemRsp?
        when (pageType) {
            // Both list pages share OKashMineCouponsFragment, which receives the raw ordinal and
            // works out its own mode from it.
            CouponsTypePage.AVAILABLE.ordinal, CouponsTypePage.UNAVAILABLE.ordinal -> {
                replaceFragment(OKashMineCouponsFragment.newInstance(pageType))
            }
            CouponsTypePage.APPLY.ordinal -> {
                // The APPLY page requires the coupon type extra, because it is cast to a non-null
                // CouponsType and launching APPLY without it fails here. The coupon list, current
                // coupon, query parameter and default coupon may each be null.
                val couponsType =
                        intent?.getSerializableExtra(KEY_USE_LOAN_OR_REPAY_COUPON) as CouponsType
                val currentCoupon =
                        intent?.getSerializableExtra(KEY_USE_LOAN_OR_REPAY_CURRENT_COUPON)
                                as MineCouponsItemRsp?
                val availableCouponParam =
                        intent?.getParcelableExtra<AvailableCouponParam>(KEY_AVAILABLE_COUPON_PARAM)
                replaceFragment(
                        OKashUseCouponsFragment.newInstance(mineCouponsRsp, couponsType,
                                currentCoupon, availableCouponParam, mineCouponDefault))
            }
            else -> {
                doNothing()
            }
        }
    }
    
    /**
     * Replaces the fragment in R.id.fl_container without adding to the back stack, so Back leaves
     * the activity instead of returning to a previous list.
     */
    fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_container, fragment)
        transaction.commit()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }
}
