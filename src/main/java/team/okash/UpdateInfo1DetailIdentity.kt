/*
 * Aliases OkashResponse<UpdateInfo1DetailRsp> as UUpdateInfo1DtlRsp and defines a transformer
 * whose invoke returns that same response object unchanged.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse
import unnamed.UpdateInfo1DetailRsp

internal typealias UUpdateInfo1DtlRsp = OkashResponse<UpdateInfo1DetailRsp>

internal object UpdateInfo1DetailIdentity : Transformer<UUpdateInfo1DtlRsp, UUpdateInfo1DtlRsp> {
    override fun invoke(it: UUpdateInfo1DtlRsp): UUpdateInfo1DtlRsp{ return it }
}
