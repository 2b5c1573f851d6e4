/*
 * Fills each OPay card row by looking up its views on every bind, and shows empty text for missing
 * fields.
 */
package unnamed

import android.widget.TextView
import team.opay.okash.bean.OPayCardItem

/** The user's OPay cards offered for binding: masked number, type and expiry of each. */
class OPayCardAdapter : BaseListAdapter<OPayCardItem>() {

    override fun getItemLayoutRes(viewType: Int): Int = R.layout.okash_item_opay_card

    override fun bindItem(holder: ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.view.findViewById<TextView>(R.id.tv_card_no).text = item.cardNo.orEmpty()
        holder.view.findViewById<TextView>(R.id.tv_card_type).text = item.cardType.orEmpty()
        // Expiry shows as month/year only when both parts are present, so "08" and "27" give
        // "08/27"; a missing part blanks the field.
        holder.view.findViewById<TextView>(R.id.tv_card_expiry).text =
            if (item.expiryMonth.isNullOrEmpty() || item.expiryYear.isNullOrEmpty()) ""
            else "${item.expiryMonth}/${item.expiryYear}"
    }
}
