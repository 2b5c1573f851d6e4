/*
 * A no-argument function object whose invocation only delegates to unreachable.fail().
 */
package team.okash.module.loan.dialog

import unnamed.Unreachable

class OKashSelectTermDialogAction(
    val unreachable: Unreachable
) : () -> Unit {
    override operator fun invoke() {
        // fail() never returns
        unreachable.fail()
    }
}
