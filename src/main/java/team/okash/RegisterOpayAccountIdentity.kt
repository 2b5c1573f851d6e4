/*
 * Declares UlinkRsp as OkashResponse<ResponseWrapper>, plus an identity transformer whose invoke
 * hands back the same instance it receives.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse
import unnamed.ResponseWrapper

internal typealias UlinkRsp = OkashResponse<ResponseWrapper>

internal object RegisterOpayAccountIdentity : Transformer<UlinkRsp, UlinkRsp> {
    override fun invoke(it: UlinkRsp): UlinkRsp{ return it }
}
