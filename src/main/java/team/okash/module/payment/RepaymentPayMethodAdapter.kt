/*
 * Shows a RecyclerView list of saved payment cards, then an add-card row, with an optional
 * caller-supplied view placed between them. The row layout comes from cards.size and whether
 * footerView is set. Cards take positions 0 to cards.size-1, the custom view (when present) sits
 * at itemCount-2, and the add-card row is always last. Tapping a valid card makes it the checked
 * card and calls itemChecked, while tapping the last row calls addCard. getCheckedCard lets the
 * caller read the current choice afterwards.
 */
package team.okash.module.payment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import team.okash.R
import team.okash.bean.CardItem
import team.okash.module.account.CardType
import unnamed.DebugLog
import unnamed.DrawableIds
import unnamed.inflate
import unnamed.setClickListener
import unnamed.setVisible

class RepaymentPayMethodAdapter(
    val addCard: () -> Unit,
    val itemChecked: () -> Unit
) :
    RecyclerView.Adapter<RepaymentPayMethodAdapter.BaseViewHolder>() {
    /**
     * Read on every itemCount and view-type call; setting it does not refresh the list by itself,
     * so a change shows only after the next notify.
     */
    var footerView: View? = null

    /**
     * Replacing the list redraws every row, but changing isChecked on the existing items does not
     * go through this setter.
     */
    var cards: List<CardItem> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> NormalViewHolder(parent.inflate(R.layout.okash_item_payment_method))
            1 -> FooterViewHolder(parent.inflate(R.layout.okash_item_payment_method_footer))
            // getItemViewType only returns type 2 while footerView is non-null, so the !! holds
            // here.
            2 -> CustomViewHolder(footerView!!)
            else -> {
                // Unknown view types only fail fast in debug builds
                if (DebugLog.isDebugEnabled()) {
                    error("invalid viewType $viewType")
                }
                // In release builds an unknown type falls back to a plain card row.
                NormalViewHolder(parent.inflate(R.layout.okash_item_payment_method))
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Mirrors getItemViewType so each holder gets the call it implements: the custom and
        // add-card rows get bindFooter, and cards get bindItem with the same index.
        if ((footerView != null) &&
            position == itemCount - 2
        ) {
            holder.bindFooter()
        } else if (position >= itemCount - 1) {
            holder.bindFooter()
        } else {
            holder.bindItem(cards[position])
        }
    }

    /**
     * Example: 3 cards with footerView set give itemCount 5, so positions 0–2 are type 0, position
     * 3 is type 2 and position 4 is type 1; without footerView, itemCount is 4 and position 3 is
     * type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            (footerView != null) &&
                position == itemCount - 2 -> 2
            position >= itemCount - 1 -> 1
            else -> 0
        }
    }

    override fun getItemCount(): Int {
        // The add-card row always gets one slot and footerView adds one more, so an empty card
        // list still shows the add-card row.
        return cards.size + 1 + if (footerView == null) 0 else 1
    }

    /**
     * Only clears the flags; the caller must notify the adapter to redraw.
     */
    fun clearChecked() {
        for (card in cards) {
            card.isChecked = false
        }
    }

    /**
     * Returns the first checked card in list order, or null when none is checked or the list is
     * empty.
     */
    fun getCheckedCard(): CardItem? {
        for (card in cards) {
            if (card.isChecked) {
                return card
            }
        }
        return null
    }

    abstract inner class BaseViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        abstract fun bindItem(item: CardItem)
        abstract fun bindFooter()
    }

    inner class NormalViewHolder(itemView: View) :
        BaseViewHolder(itemView) {
        override fun bindItem(item: CardItem) {
            val binder = itemView
            // Unrecognised card types fall back to the Visa icon.
            val img = when {
                item.cardType == CardType.MASTER.type -> {
                    DrawableIds.okash_ic_master
                }
                item.cardType == CardType.VISA.type -> {
                    DrawableIds.okash_ic_visa
                }
                item.cardType == CardType.VERVE.type -> {
                    DrawableIds.okash_ic_verve
                }
                item.cardType == CardType.OPAY_WALLET.type -> {
                    DrawableIds.okash_ic_opay
                }
                else -> {
                    DrawableIds.okash_ic_visa
                }
            }
            // Wallet entries show the stored number in full. Cards are masked with the
            // okash_asterisk_group4 format: a 16-digit number passes only its final four digits,
            // and a number of four or fewer characters is passed whole.
            if (item.cardType == CardType.OPAY_WALLET.type) {
                binder.findViewById<TextView>(R.id.tv_card).text = item.cardNo
            } else {
                val starGroup4 = binder.resources.getString(R.string.okash_asterisk_group4)
                if (item.cardNo.length > 4) {
                    binder.findViewById<TextView>(R.id.tv_card).text =
                        String.format(
                            starGroup4,
                            item.cardNo.substring(item.cardNo.length - 4)
                        )
                } else {
                    binder.findViewById<TextView>(R.id.tv_card).text =
                        String.format(starGroup4, item.cardNo)
                }
            }
            Glide.with(binder.context)
                .load(img)
                .into(binder.findViewById<ImageView>(R.id.iv_card))
            val checkView = binder.findViewById<ImageView>(R.id.iv_cb)
            checkView.setVisible(item.isChecked)

            // Selection is single-choice: every flag is cleared, this card is marked, all rows are
            // redrawn so the old check mark disappears, and then the caller is told.
            binder.setClickListener {
                // 仅仅合法卡片允许点击
                if (item.isValid == 1) {
                    clearChecked()
                    item.isChecked = true
                    notifyDataSetChanged()
                    itemChecked.invoke()
                }
            }

            if (item.isValid == 1) {
                // 合法卡片
                binder.findViewById<TextView>(
                    R.id.tv_card
                ).setTextColor(
                    ResourcesCompat.getColor(
                        binder.resources,
                        R.color.okash_text_333,
                        null
                    )
                )
            } else {
                // 不合法卡片
                binder.findViewById<TextView>(
                    R.id.tv_card
                ).setTextColor(
                    ResourcesCompat.getColor(
                        binder.resources,
                        R.color.okash_gray_color_ccc,
                        null
                    )
                )
            }
        }

        /**
         * Card rows never sit at a footer position, so there is nothing to bind here.
         */
        override fun bindFooter() {
        }
    }

    inner class FooterViewHolder(itemView: View) :
        BaseViewHolder(itemView) {
        override fun bindItem(item: CardItem) {
        }

        /**
         * The add-card row only forwards taps to addCard.
         */
        override fun bindFooter() {
            itemView.setClickListener {
                addCard.invoke()
            }
        }
    }

    /**
     * Displays footerView as supplied; the adapter binds no data into it.
     */
    inner class CustomViewHolder(itemView: View) :
        BaseViewHolder(itemView) {
        override fun bindItem(item: CardItem) {
        }

        override fun bindFooter() {
        }
    }
}
