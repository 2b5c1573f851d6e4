/*
 * Aliases OkashResponse<InterimRsp> as URiskOverdueInterimRsp and offers a transformer whose
 * invoke returns the given response itself, not a new one.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse
import unnamed.InterimRsp

internal typealias URiskOverdueInterimRsp = OkashResponse<InterimRsp>

internal object RiskOverdueInterimIdentity : Transformer<URiskOverdueInterimRsp, URiskOverdueInterimRsp> {
    override fun invoke(it: URiskOverdueInterimRsp): URiskOverdueInterimRsp{ return it }
}
