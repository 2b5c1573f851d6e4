/*
 * Frame view that holds one coupon, its type and loan-coupon parameters, and listens for
 * coupon-use broadcasts only while attached to a window. Attaching registers couponReceiver and
 * detaching unregisters it, so the two steps must stay paired.
 */
package unnamed

import android.content.IntentFilter
import android.widget.FrameLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import team.okash.bean.param.AvailableCouponParam
import team.okash.module.coupons.CouponsType
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp

class CouponView protected constructor() : FrameLayout(null) {
    /**
     *优惠券数据
     */
    private var coupon: MineCouponsItemRsp? = null
    /**
     *优惠券类型
     */
    private var couponsType: CouponsType? = null

    /**
     *借款可用优惠券
     */
    internal var availableParam: AvailableCouponParam? = null


    internal fun isLoanType() = couponsType == CouponsType.LOAN

    fun getCurrentCoupon() = coupon

    /**
     * Returns an empty id when no coupon is set, so callers never get null.
     */
    fun getCouponId() = coupon?.id ?: ""

    var clickListener: (() -> Unit)? = null

    private var couponReceiver: AppReceiver? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //订阅使用优惠券采取的广播
        LocalBroadcastManager.getInstance(context).apply {
            // While couponReceiver is null, the ?: return skips registration, and the matching
            // step on detach skips unregistration too.
            registerReceiver(couponReceiver ?: return, IntentFilter("use_coupons_broadcast_key"))
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LocalBroadcastManager.getInstance(context).apply {
            unregisterReceiver(couponReceiver ?: return)
        }
    }
}
