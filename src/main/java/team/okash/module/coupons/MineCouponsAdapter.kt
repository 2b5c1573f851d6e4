/*
 * Shows a paged list of the user's coupons: either available ones with expandable rules and a use
 * button, or greyed unavailable ones stamped used or expired. When the list is of available
 * coupons, is non-empty and rulesVisible is set, getItemCount adds one trailing row.
 * getItemViewType gives that row type 1, so onCreateViewHolder inflates an entrance that opens the
 * unavailable page. Click listeners are attached once per holder and find their position through
 * the view tag that onBindViewHolder writes. Expanding rules flips isOpen on the item itself and
 * rebinds that row.
 */
package team.okash.module.coupons

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import java.text.SimpleDateFormat
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp
import unnamed.CouponsDiffCallback
import unnamed.DateFormatter
import unnamed.MineCouponsViewHolder
import unnamed.UnavailableEntranceViewHolder
import unnamed.ViewHolder
import unnamed.log
import unnamed.onClick
import unnamed.CrashReporter
import unnamed.visible
import androidx.core.content.ContextCompat
import androidx.paging.PagedListAdapter

@SuppressLint("SetTextI18n")
class MineCouponsAdapter(private val available: Boolean, val activity: Activity, private val callback: (MineCouponsItemRsp) -> Unit) : PagedListAdapter<MineCouponsItemRsp, ViewHolder>(CouponsDiffCallback.create()) {

    // Showing or hiding the entrance row changes the item count, so the rows are refreshed.
    var rulesVisible = false
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }
    val isAvailable: Boolean
        get() = available
    val itemLayoutId: Int
        get() = R.layout.okash_item_mine_coupons

    private fun getItemAt(i: Int): MineCouponsItemRsp? {
        return getItem(i)
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        // The entrance row has nothing to bind.
        if (holder !is MineCouponsViewHolder) {
            return
        }

        // A null item, such as a paged-list placeholder, leaves the row unbound.
        val item = getItem(i) ?: return
        OKashCouponsContainerActivity.setAmountText(holder.containerView.findViewById<TextView>(R.id.tv_money), item)
        holder.containerView.findViewById<TextView>(R.id.tv_title).text = item.name
        try {
            // newValidEnd must be in yyyy-MM-dd form; anything unparseable throws, and the catch
            // shows the raw string instead.
            holder.containerView.findViewById<TextView>(R.id.tv_date).text = activity.resources.getString(R.string.okash_coupons_item_end_date) + " " + DateFormatter.formatDate(SimpleDateFormat("yyyy-MM-dd").parse(item.newValidEnd)?.time)
        } catch (e: Exception) {
            holder.containerView.findViewById<TextView>(R.id.tv_date).text = activity.resources.getString(R.string.okash_coupons_item_end_date) + " " + item.newValidEnd
            e.log()
            e.log()
            CrashReporter.getInstance().recordException(e)
        }

        if (isAvailable) {
            holder.containerView.findViewById<TextView>(R.id.tv_rules_content).text = item.rules
            holder.containerView.findViewById<TextView>(R.id.tv_rules_content).visible = item.isOpen
            // LOAN.ordinal is 0, so this matches couponType "1" or "16" and picks blue; every
            // other type is green. The long image is used while the rules are open.
            if (TextUtils.equals(item.couponType, (CouponsType.LOAN.ordinal + 1).toString()) || TextUtils.equals(item.couponType, (CouponsType.LOAN.ordinal + 16).toString())) {
                holder.containerView.findViewById<ImageView>(R.id.iv_money_bg).setImageResource(if (item.isOpen) R.drawable.okash_item_coupons_blue_long else R.drawable.okash_item_coupons_blue)
            } else {
                holder.containerView.findViewById<ImageView>(R.id.iv_money_bg).setImageResource(if (item.isOpen) R.drawable.okash_item_coupons_green_long else R.drawable.okash_item_coupons_green)
            }
            holder.containerView.findViewById<ImageView>(R.id.iv_unavailable_log).visible = false
        } else {
            holder.containerView.findViewById<ImageView>(R.id.iv_money_bg).setImageResource(R.drawable.okash_item_coupons_grey)
            holder.containerView.findViewById<ImageView>(R.id.iv_unavailable_log).visible = true
            // Status "3" shows the used stamp; any other status shows expired.
            holder.containerView.findViewById<ImageView>(R.id.iv_unavailable_log).setImageResource( //3:优惠券已使用
                    if (TextUtils.equals(item.couponStatus, "3")) R.drawable.okash_item_coupons_used else R.drawable.okash_item_coupons_expired
            )
        }

        holder.containerView.findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColorStateList(activity, if (isAvailable) R.color.okash_text_333 else R.color.okash_black_color_400))
        holder.containerView.findViewById<TextView>(R.id.tv_use_now).visible = isAvailable
        // The click listeners set in onCreateViewHolder read this tag. A holder is reused across positions, so its
        // listeners need the current one.
        holder.containerView.tag = i
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        // Type 0 builds a coupon row; any other type builds the entrance row.
        if (i == 0) {
            val context = viewGroup.context
            val view = LayoutInflater.from(context).inflate(itemLayoutId, viewGroup, false)

            // Only available coupons get the rules toggle and use button listeners; unavailable
            // rows stay inert.
            if (this.available) {
                view.findViewById<View>(R.id.ll_rules).setOnClickListener {
                    // isOpen is flipped on the item object itself, and notifyItemChanged rebinds
                    // the row so the rules text and long background follow it.
                    val i = view.tag as Int
                    val item = this.getItemAt(i)
                    if (item != null) {
                        getItemAt(i)?.isOpen = !getItemAt(i)!!.isOpen
                    }
                    this.notifyItemChanged(i)
                    OKashAnalytics.trackLocalEvent("account_mycoupons_ruleclick")
                    OKashAnalytics.reportOpayEvent("OK_account_mycoupons_ruleclick")
                }
                view.findViewById<View>(R.id.tv_use_now).onClick {
                    val i = view.tag as Int
                    // A null item returns from the lambda early, so neither the callback nor the
                    // analytics events fire.
                    this.callback(this.getItem(i) ?: return@onClick)
                    OKashAnalytics.trackLocalEvent("account_mycoupons_useitnow_click")
                    OKashAnalytics.reportOpayEvent("OK_account_mycoupons_useitnow_click")
                }
            }
            return MineCouponsViewHolder(view)
        } else {
            val entrance = LayoutInflater.from(viewGroup.context).inflate(R.layout.okash_fragment_unavailable_entrance, viewGroup, false)
            entrance.onClick {
                // Only the page is passed; the other launch arguments are null.
                OKashCouponsContainerActivity.launch(activity, null, CouponsTypePage.UNAVAILABLE, null, null, null)
                //不适用优惠券点击tr
                OKashAnalytics.trackLocalEvent("account_mycoupons_invalidcoupons_click")
                OKashAnalytics.reportOpayEvent("OK_account_mycoupons_invalidcoupons_click")
            }
            return UnavailableEntranceViewHolder(entrance)
        }
    }

    // one extra trailing row for the unavailable-coupons entrance
    override fun getItemCount(): Int {
        // With 5 coupons, an available list and rulesVisible true, the count is 6; with no coupons
        // it stays 0, so the entrance never appears alone.
        return super.getItemCount() + if (super.getItemCount() > 0 && this.rulesVisible && this.available) 1 else 0
    }

    override fun getItemViewType(i: Int): Int {
        // Type 1 is only the last position, and only under the same conditions that add the extra
        // row in getItemCount(). Every other row is type 0.
        if (i != this.itemCount - 1 || this.itemCount <= 0 || !this.available || !this.rulesVisible) {
            return 0
        }
        // Continuing the example, position 5 of 6 is type 1 and gets the entrance holder.
        return 1
    }
}
