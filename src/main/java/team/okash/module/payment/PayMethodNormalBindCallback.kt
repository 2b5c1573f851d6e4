/*
 * Makes a card with isValid 1 the checked one, clearing the adapter first and redrawing; other
 * cards do nothing.
 */
package team.okash.module.payment

import team.okash.bean.CardItem

class PayMethodNormalBindCallback(private val item: CardItem, private val adapter: RepaymentPayMethodAdapter) : () -> Unit {
    override fun invoke() {
        if (item.isValid == 1) {
            adapter.clearChecked()
            item.isChecked = true
            adapter.notifyDataSetChanged()
        }
    }
}
