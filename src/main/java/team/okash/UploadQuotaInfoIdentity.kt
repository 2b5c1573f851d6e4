/*
 * Defines UUploadQuotaInfoRsp as OkashResponse<Any>, alongside a transformer that returns every
 * response it receives unchanged.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse

internal typealias UUploadQuotaInfoRsp = OkashResponse<Any>

internal object UploadQuotaInfoIdentity : Transformer<UUploadQuotaInfoRsp, UUploadQuotaInfoRsp> {
    override fun invoke(it: UUploadQuotaInfoRsp): UUploadQuotaInfoRsp{ return it }
}
