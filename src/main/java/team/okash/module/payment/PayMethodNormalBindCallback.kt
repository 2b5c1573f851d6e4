package team.okash.module.payment

import team.okash.bean.CardItem
import unnamed.PayMethodAdapter

class PayMethodNormalBindCallback(private val item: CardItem, private val adapter: PayMethodAdapter) : () -> Unit {
    override fun invoke() {
        // Only valid cards can be chosen. Others are unchecked first, so at most one stays
        // checked.
        if (item.isValid == 1) {
            adapter.uncheckOthers()
            item.isChecked = true
            adapter.notifyChanged()
        }
    }
}
