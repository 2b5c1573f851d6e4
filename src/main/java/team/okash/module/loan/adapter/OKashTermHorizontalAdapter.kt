/*
 * Shows loan terms as a horizontal row of selectable cards and reports a choice through the
 * productSelect callback. selectedPosition holds the chosen index, with -1 meaning none.
 * selectPosition updates it, rebinds every row and calls back only for terms whose status is 1.
 * bindItem styles each card as selected, available or locked from selectedPosition and status. A
 * tap selects an available term or shows a not-available toast for any other status.
 */
package team.okash.module.loan.adapter

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import team.okash.R
import team.okash.utils.showToast
import unnamed.ApplicationHolder
import unnamed.BaseListAdapter
import unnamed.DrawableIds
import unnamed.NewTerm
import unnamed.ViewHolder
import unnamed.setClickListener
import unnamed.setVisible

class OKashTermHorizontalAdapter(
    private val productSelect: (it: NewTerm) -> Unit
) : BaseListAdapter<NewTerm>() {

    /**
     * Readable from outside but changed only through selectPosition, and it starts at -1 so no
     * card is highlighted before a choice is made.
     */
    var selectedPosition = -1
        private set

    override fun getItemLayoutRes(position: Int): Int {
        return R.layout.okash_item_term_horizontal
    }
    /**
     * On a null or empty list nothing changes, not even selectedPosition. Otherwise the index is
     * stored even for a locked term, but bindItem highlights it only when its status is 1. The
     * callback is skipped for negative positions, so selectPosition(-1) clears the highlight
     * without calling back.
     */
    fun selectPosition(position: Int) {
        if (dataList.isNullOrEmpty() ) {
            return
        }
        selectedPosition = position
        notifyDataSetChanged()
        if (position >= 0 && getItem(position)?.status == 1) {
            productSelect.invoke(dataList[position])
        }

    }


    override fun bindItem(holder: ViewHolder, position: Int) {
        // Returns before indexing dataList when the position lies outside it.
        if (position >= dataList.size || position < 0) {
            return
        }
        val context = holder.containerView.context
        val resource = context.resources
        val bean = dataList[position]
        holder.containerView.findViewById<TextView>(R.id.tv_term_days).text =
            bean.term + " " + context.getString(R.string.okash_term_days)
        // Set on every bind so a recycled row whose rate text was replaced by Locked gets its real
        // rate back.
        holder.containerView.findViewById<TextView>(R.id.tv_term_rate).text = bean.rateText
        // Without a coupon the text view becomes INVISIBLE and keeps its space, while the arrow is
        // removed with GONE.
        if (android.text.TextUtils.isEmpty(bean.couponDesc)) {
            holder.containerView.findViewById<TextView>(R.id.tv_term_coupon).let {
                it.text = ""
                it.setVisibility(View.INVISIBLE)
            }

            holder.containerView.findViewById<AppCompatImageView>(R.id.aciv_arrow_down).setVisibility(View.GONE)
        } else {
            holder.containerView.findViewById<TextView>(R.id.tv_term_coupon).let {
                it.text = bean.couponDesc
                it.setVisibility(View.VISIBLE)
            }
            holder.containerView.findViewById<AppCompatImageView>(R.id.aciv_arrow_down).setVisibility(View.VISIBLE)
        }
        // Three styles apply: selected and available, available but not selected, and any status
        // other than 1, which is drawn as locked with the rate text replaced.
        if (position == selectedPosition && bean.status == 1) {
            holder.containerView.findViewById<LinearLayout>(R.id.loop_term_item)
                .setBackground(context.getDrawable(DrawableIds.okash_bg_8_term_selected))
            holder.containerView.findViewById<TextView>(R.id.tv_term_days)
                .setTextColor(ResourcesCompat.getColor(resource, R.color.okash_color_62be9d, null))
            holder.containerView.findViewById<TextView>(R.id.tv_term_rate)
                .setTextColor(ResourcesCompat.getColor(resource, R.color.okash_color_62be9d, null))
        } else if (bean.status == 1) {
            holder.containerView.findViewById<LinearLayout>(R.id.loop_term_item)
                .setBackground(context.getDrawable(DrawableIds.okash_bg_8_term_unselected))
            holder.containerView.findViewById<TextView>(R.id.tv_term_days)
                .setTextColor(ResourcesCompat.getColor(resource, R.color.okash_color_a6000000, null))
            holder.containerView.findViewById<TextView>(R.id.tv_term_rate)
                .setTextColor(ResourcesCompat.getColor(resource, R.color.okash_color_a6000000, null))
        } else {
            holder.containerView.findViewById<LinearLayout>(R.id.loop_term_item)
                .setBackgroundDrawable(ContextCompat.getDrawable(context, DrawableIds.okash_bg_8_term_disable))
            holder.containerView.findViewById<TextView>(R.id.tv_term_days)
                .setTextColor(ResourcesCompat.getColor(holder.containerView.resources, R.color.okash_color_73000000, null))
            holder.containerView.findViewById<TextView>(R.id.tv_term_rate)
                .setTextColor(ResourcesCompat.getColor(holder.containerView.resources, R.color.okash_color_73000000, null))
                .also {
                    holder.containerView.findViewById<TextView>(R.id.tv_term_rate).setText("Locked")
                }
        }
        // The lock icon shows for every status other than 1, matching the locked branch above.
        holder.containerView.findViewById<AppCompatImageView>(R.id.aciv_product_lock).setVisible(bean.status != 1)

        // 点击
        holder.containerView.setClickListener {
            // Re-tapping the card that is already selected returns early, so the callback does not
            // fire again for the same choice.
            if (getItem(position)?.status ==1) {
                if (selectedPosition == position) {
                    return@setClickListener
                }
                selectPosition(position)
            } else {
                ApplicationHolder.application.showToast(
                    ApplicationHolder.application.getString(R.string.okash_product_not_available)
                )
            }


        }
    }


}
