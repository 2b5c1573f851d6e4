/*
 * Shows the bound cards in a RecyclerView, with DiffUtil deciding which rows changed when a new
 * list is submitted. Each bind fills the card number and type. It then sets a state label and
 * fades the row when the card is not valid.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import team.okash.bean.CardItem

/** The user's bound bank cards: number, type, and whether the card is the default or no longer valid. */
class CardListAdapter : ListAdapter<CardItem, CardListAdapter.CardViewHolder>(DIFF) {

    /**
     * Inflating with attachToRoot false leaves it to RecyclerView to add the row to the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
        CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.okash_item_card_list, parent, false))

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val item = getItem(position)
        holder.view.findViewById<TextView>(R.id.tv_card_no).text = item.cardNo
        holder.view.findViewById<TextView>(R.id.tv_card_type).text = item.cardType
        val state = holder.view.findViewById<TextView>(R.id.tv_card_state)
        // Invalidity is checked first, so a card with isValid 0 and isDefault 1 reads as invalid,
        // not default. Any isValid other than 1, such as 0 or 2, counts as invalid.
        when {
            item.isValid != 1 -> state.setText(R.string.okash_card_invalid)
            item.isDefault == 1 -> state.setText(R.string.okash_card_default)
            else -> state.text = ""
        }
        // An invalid card is shown faded.
        holder.view.alpha = if (item.isValid == 1) 1f else 0.5f
    }

    class CardViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<CardItem>() {
            // A row keeps its identity, and so its animation, for as long as its cardID stays the
            // same.
            override fun areItemsTheSame(oldItem: CardItem, newItem: CardItem) = oldItem.cardID == newItem.cardID
            // A row is rebound when CardItem's equals reports a difference.
            override fun areContentsTheSame(oldItem: CardItem, newItem: CardItem) = oldItem == newItem
        }
    }
}
