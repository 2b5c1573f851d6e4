/*
 * Aliases OkashResponse<Any> as UShowRateToastRsp and supplies a transformer that leaves each
 * response exactly as given.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse

internal typealias UShowRateToastRsp = OkashResponse<Any>

internal object ShowRateToastIdentity : Transformer<UShowRateToastRsp, UShowRateToastRsp> {
    override fun invoke(it: UShowRateToastRsp): UShowRateToastRsp{ return it }
}
