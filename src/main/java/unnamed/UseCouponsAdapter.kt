/*
 * Binds pages of coupons into rows and keeps the checked state in two ids: the coupon in use and a
 * proposed default, with the first taking priority in checkedCouponId. Any change to either one
 * redraws every row, because the row that loses its check can be anywhere in the list. A click
 * reads the holder's current position, and the choice is sent out before the hosting activity is
 * finished.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.paging.PagedListAdapter
import java.text.SimpleDateFormat
import org.greenrobot.eventbus.EventBus
import team.okash.module.coupons.CouponsType
import team.okash.module.coupons.OKashCouponsContainerActivity
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp

/**
 * The coupon picker of a loan or a repayment ([couponsType]). The coupon in use is checked; a tap
 * on a coupon chooses it (a tap on the checked one drops it), tells the loan or repayment screen
 * through the "use_coupons_broadcast_key" local broadcast (the repay screen through a
 * [CouponSelectEvent]) and closes the picker.
 */
class UseCouponsAdapter(
    private val activity: Activity?,
    val couponsType: CouponsType,
    currentCoupon: MineCouponsItemRsp?
) : PagedListAdapter<MineCouponsItemRsp, ViewHolder>(CouponsDiffCallback.create()) {

    /**
     * Null means no coupon is in use, and defaultCoupon's id then decides which row is checked.
     */
    private var currentCouponId: String? = currentCoupon?.id

    /** The coupon the loan screen has checked (listed first); checked here while none is in use. */
    private var defaultCoupon: MineCouponsItemRsp? = null

    /** The coupons loaded so far (null before the first page). */
    val items: List<MineCouponsItemRsp>?
        get() = currentList?.filterNotNull()

    @SuppressLint("NotifyDataSetChanged")
    fun setDefaultCoupon(coupon: MineCouponsItemRsp?) {
        defaultCoupon = coupon
        notifyDataSetChanged()
    }

    /**
     * Hands the paged list to the diffing adapter, which shows it in place of the current list;
     * null empties it.
     */
    fun updateLoadState(pagedList: androidx.paging.PagedList<MineCouponsItemRsp>?) {
        submitList(pagedList)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setCurrentCouponId(id: String?) {
        currentCouponId = id
        notifyDataSetChanged()
    }

    /** Drops the list shown; the next list delivered fills it again. */
    fun reset() {
        submitList(null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.okash_item_use_coupons, parent, false))
        // The listener is set once per holder, so the item is looked up at click time instead of
        // being captured here.
        holder.containerView.onClick {
            val position = holder.adapterPosition
            // The position is NO_POSITION (-1) while the row is being removed or is not yet laid
            // out, and the click is then ignored.
            if (position < 0) return@onClick
            // A placeholder row whose item has not loaded yet returns null, and the click is
            // ignored.
            onCouponClicked(getItem(position) ?: return@onClick)
        }
        return holder
    }

    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null item leaves the row showing whatever it was last bound to.
        val item = getItem(position) ?: return
        val view = holder.containerView
        OKashCouponsContainerActivity.setAmountText(view.findViewById<TextView>(R.id.tv_money), item)
        view.findViewById<TextView>(R.id.tv_title).text = item.name
        // The end date is shown as yyyy-MM-dd when it parses, else as the server sent it.
        val endDate = try {
            DateFormatter.formatDate(SimpleDateFormat("yyyy-MM-dd").parse(item.newValidEnd)?.time)
        } catch (e: Exception) {
            item.newValidEnd
        }
        view.findViewById<TextView>(R.id.tv_date).text =
            view.resources.getString(R.string.okash_coupons_item_end_date) + " " + endDate
        view.findViewById<TextView>(R.id.tv_rules_content).text = item.rules
        // Loan coupons (types 1 and 16) are blue, the others green, as in the my-coupons list.
        val loanCoupon = TextUtils.equals(item.couponType, (CouponsType.LOAN.ordinal + 1).toString()) ||
                TextUtils.equals(item.couponType, (CouponsType.LOAN.ordinal + 16).toString())
        // The coupon type is compared as text, so a value such as "01" matches neither type and is
        // shown green.
        view.findViewById<ImageView>(R.id.iv_money_bg).setImageResource(
            if (loanCoupon) R.drawable.okash_item_coupons_blue else R.drawable.okash_item_coupons_green
        )
        val checkedId = checkedCouponId()
        // When checkedId is null no row is checked; without this guard, every row whose id is null
        // would be checked, because TextUtils.equals(null, null) is true.
        view.findViewById<RadioButton>(R.id.rb_use_coupon_check).isChecked =
            checkedId != null && TextUtils.equals(item.id, checkedId)
    }

    /**
     * The coupon in use takes priority; the proposed default counts only while no coupon is in
     * use.
     */
    private fun checkedCouponId(): String? = currentCouponId ?: defaultCoupon?.id

    private fun onCouponClicked(item: MineCouponsItemRsp) {
        // A tap on the coupon in use drops it: the screens take a null coupon as "no coupon".
        val chosen = if (TextUtils.equals(item.id, checkedCouponId())) null else item
        // Updated before the redraw below, so the new check shows even when no activity is left to
        // notify.
        currentCouponId = chosen?.id
        // Dropping the coupon in use also drops the proposed one.
        if (chosen == null) defaultCoupon = null
        notifyDataSetChanged()
        // Without an activity nothing is broadcast and nothing closes; only the check changes.
        val context = activity ?: return
        val intent = Intent("use_coupons_broadcast_key")
        // The loan and repayment screens share one action, and receivers tell them apart by this
        // extra.
        intent.putExtra("use_coupons_type_key", couponsType)
        intent.putExtra("use_coupons_check_key", chosen)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        // A repayment choice also goes out on EventBus, in addition to the broadcast above.
        if (couponsType == CouponsType.REPAY) EventBus.getDefault().post(CouponSelectEvent(chosen))
        // Closes the picker after both notifications have been handed off.
        context.finish()
    }
}
