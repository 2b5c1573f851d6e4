/*
 * Defines the UResult alias, which other transformers in this package reuse, plus a pass-through
 * transformer.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse

internal typealias UResult = OkashResponse<Any>

internal object RepayByOPayIdentity : Transformer<UResult, UResult> {
    override fun invoke(it: UResult): UResult{ return it }
}
