/*
 * Names OkashResponse<MobileInfoResponse> as UUploadInfoRpo; the transformer's invoke returns its
 * argument unchanged, without copying or inspecting it.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse
import unnamed.MobileInfoResponse

internal typealias UUploadInfoRpo = OkashResponse<MobileInfoResponse>

internal object UploadInfoIdentity : Transformer<UUploadInfoRpo, UUploadInfoRpo> {
    override fun invoke(it: UUploadInfoRpo): UUploadInfoRpo{ return it }
}
