/*
 * Declares UUploadMobileInfoRsp for OkashResponse<MobileInfoResponse>; because typealiases are not
 * new types, it is interchangeable with UUploadInfoRpo. An identity transformer follows.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse
import unnamed.MobileInfoResponse

internal typealias UUploadMobileInfoRsp = OkashResponse<MobileInfoResponse>

internal object UploadMobileInfoIdentity : Transformer<UUploadMobileInfoRsp, UUploadMobileInfoRsp> {
    override fun invoke(it: UUploadMobileInfoRsp): UUploadMobileInfoRsp{ return it }
}
