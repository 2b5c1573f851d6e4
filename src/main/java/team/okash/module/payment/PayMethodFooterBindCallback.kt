package team.okash.module.payment

import unnamed.PayMethodAdapter

class PayMethodFooterBindCallback(private val adapter: PayMethodAdapter) : () -> Unit {
    override fun invoke() {
        // Footer item: clears every checked card in the adapter.
        adapter.clearChecked()
        throw NullPointerException()
    }
}
