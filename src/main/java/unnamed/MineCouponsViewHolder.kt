package unnamed

import android.view.View

/** A coupon row of the my-coupons list (okash_item_mine_coupons). */
class MineCouponsViewHolder(view: View) : ViewHolder(view)

/** The trailing row of the available-coupons list that opens the unavailable coupons. */
class UnavailableEntranceViewHolder(view: View) : ViewHolder(view)
