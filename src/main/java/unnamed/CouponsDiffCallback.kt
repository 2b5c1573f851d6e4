/*
 * Supplies the DiffUtil rules for coupon rows: same item by id, unchanged by equals.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp

/** Coupon rows are the same item when their ids match, unchanged when all their fields match. */
object CouponsDiffCallback {
    /**
     * Each call builds a new callback object.
     */
    fun create(): DiffUtil.ItemCallback<MineCouponsItemRsp> =
        object : DiffUtil.ItemCallback<MineCouponsItemRsp>() {
            override fun areItemsTheSame(oldItem: MineCouponsItemRsp, newItem: MineCouponsItemRsp) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: MineCouponsItemRsp, newItem: MineCouponsItemRsp) =
                oldItem == newItem
        }
}
