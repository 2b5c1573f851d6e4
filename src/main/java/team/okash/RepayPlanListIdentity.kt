/*
 * Reuses the UResult alias from RepayByOPayIdentity for a pass-through transformer.
 */
package team.okash

import unnamed.Transformer

internal object RepayPlanListIdentity : Transformer<UResult, UResult> {
    override fun invoke(it: UResult): UResult{ return it }
}
