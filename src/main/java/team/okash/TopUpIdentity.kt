/*
 * Another pass-through transformer built on the UResult alias from RepayByOPayIdentity.
 */
package team.okash

import unnamed.Transformer

internal object TopUpIdentity : Transformer<UResult, UResult> {
    override fun invoke(it: UResult): UResult{ return it }
}
