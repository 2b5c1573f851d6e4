/*
 * Names OkashResponse<RepayResponse> as URepayRsp and provides a transformer that returns its
 * argument as is, with no copying.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse
import unnamed.RepayResponse

internal typealias URepayRsp = OkashResponse<RepayResponse>

internal object RepayIdentity : Transformer<URepayRsp, URepayRsp> {
    override fun invoke(it: URepayRsp): URepayRsp{ return it }
}
