/*
 * Aliases OkashResponse<LoanTrialRsp> as UTrialRsp, with a transformer whose invoke simply returns
 * the input.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse
import unnamed.LoanTrialRsp

internal typealias UTrialRsp = OkashResponse<LoanTrialRsp>

internal object TrialIdentity : Transformer<UTrialRsp, UTrialRsp> {
    override fun invoke(it: UTrialRsp): UTrialRsp{ return it }
}
