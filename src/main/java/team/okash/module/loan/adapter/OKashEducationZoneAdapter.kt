/*
 * Binds education-zone cards from EducationZoneItemEntity. Each bind reports a show event and
 * applies the optional title color and text. It then chooses text or image content by mediaType,
 * styles the "learn more" button, and shows that button only when a redirect link exists. Clicking
 * the button hands the item to the owner's itemSelect callback and reports a click event. Color
 * strings go straight to Color.parseColor, so they must be in a form it accepts, such as "#RRGGBB"
 * or "#AARRGGBB".
 */
package team.okash.module.loan.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.bean.EducationZoneItemEntity
import team.okash.utils.GradientDrawable
import unnamed.ApplicationHolder
import unnamed.BaseListAdapter
import unnamed.ViewHolder
import unnamed.hide
import unnamed.setClickListener
import unnamed.setVisible
import unnamed.show

class OKashEducationZoneAdapter(private val itemSelect: (EducationZoneItemEntity) -> Unit): BaseListAdapter<EducationZoneItemEntity>() {

    override fun getItemLayoutRes(position: Int): Int {
        return R.layout.okash_item_funds_education_zone_list
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        // This fires on every bind, so scrolling a card back into view reports it again; position
        // + 1 gives a 1-based rank, e.g. the first card reports "1".
        OKashAnalytics.reportEvent(
            eventName = "OK_main_education_show",
            "customedushow" to "${position + 1}",
            "campaignId" to item.campaignId.orEmpty(),
            "materialId" to item.materialId.orEmpty())
        // The color is set only when present; otherwise a recycled holder keeps the title color of
        // the item it showed before.
        if (!item.titleColor.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tv_education_zone_title).setTextColor(Color.parseColor(item.titleColor))
        }
        holder.itemView.findViewById<TextView>(R.id.tv_education_zone_title).text =
            item.titleText ?: ""
        // A mediaType other than "text" or "image" matches neither branch, leaving the background,
        // image and description as the view last had them.
        if (!item.mediaType.isNullOrEmpty()) {
            when (item.mediaType) {
                "text" -> {
                    if (!item.textBgColor.isNullOrEmpty()) {
                        // The same color is passed as both color arguments of GradientDrawable,
                        // together with the okash_dimen_12 and okash_dimen_1 sizes.
                        holder.itemView.background = GradientDrawable(
                            ApplicationHolder.application.resources.getDimensionPixelSize(R.dimen.okash_dimen_12),
                            item.textBgColor!!,
                            ApplicationHolder.application.resources.getDimensionPixelSize(R.dimen.okash_dimen_1), item.textBgColor!!
                        )
                    }
                    holder.itemView.findViewById<ImageView>(R.id.iv_education_zone_content)
                        .hide()
                    if (!item.textContent.isNullOrEmpty()) {
                        holder.itemView.findViewById<TextView>(R.id.tv_education_zone_des).show()
                        holder.itemView.findViewById<TextView>(R.id.tv_education_zone_des).text =
                            item.textContent
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tv_education_zone_des).hide()
                    }
                }
                "image" -> {
                    if (!item.imageBgColor.isNullOrEmpty()) {
                        holder.itemView.background = GradientDrawable(
                            ApplicationHolder.application.resources.getDimensionPixelSize(R.dimen.okash_dimen_12),
                            item.imageBgColor!!,
                            ApplicationHolder.application.resources.getDimensionPixelSize(R.dimen.okash_dimen_1), item.imageBgColor!!
                        )
                    }
                    holder.itemView.findViewById<TextView>(R.id.tv_education_zone_des).hide()
                    if (!item.imageUrl.isNullOrEmpty()) {
                        holder.itemView.findViewById<ImageView>(R.id.iv_education_zone_content)
                            .show()
                        Glide.with(ApplicationHolder.application).load(item.imageUrl)
                            .into(holder.itemView.findViewById<ImageView>(R.id.iv_education_zone_content))
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.iv_education_zone_content)
                            .hide()
                    }
                }
            }
        }
        if (!item.buttonColor.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.btn_lear_more)
                .setTextColor(Color.parseColor(item.buttonColor!!))
            // The first color is fully transparent ARGB and buttonColor is the second color,
            // together with the okash_dimen_20 and okash_dimen_1 sizes.
            holder.itemView.findViewById<TextView>(R.id.btn_lear_more).background =
                GradientDrawable(
                    ApplicationHolder.application.resources.getDimensionPixelSize(R.dimen.okash_dimen_20),
                    "#00000000",
                    ApplicationHolder.application.resources.getDimensionPixelSize(R.dimen.okash_dimen_1),
                    item.buttonColor!!
                )
        }
        if (!item.buttonText.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.btn_lear_more).text = item.buttonText
        }
        // Visibility depends only on redirectLink; the text and color above are applied even when
        // the button ends up hidden.
        holder.itemView.findViewById<TextView>(R.id.btn_lear_more)
            .setVisible(!item.redirectLink.isNullOrEmpty())
        holder.itemView.findViewById<TextView>(R.id.btn_lear_more).run {
            // position is captured at bind time, so the click event reports the rank the card had
            // when it was last bound.
            setClickListener {
                itemSelect.invoke(item)
                OKashAnalytics.reportEvent(
                    eventName = "OK_main_education_click",
                    "customeduclick" to "${position + 1}",
                    "campaignId" to item.campaignId.orEmpty(),
                    "materialId" to item.materialId.orEmpty()
                )
            }
        }
    }
}
