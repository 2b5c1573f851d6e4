/*
 * Aliases OkashResponse<UploadResultRsp> as UUnLoginUploadFaceInfoRsp, the same type as
 * UUploadFaceInfoRsp, and supplies a transformer that returns its argument unchanged.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse
import unnamed.UploadResultRsp

internal typealias UUnLoginUploadFaceInfoRsp = OkashResponse<UploadResultRsp>

internal object UploadUnLoginAliFaceIdentity : Transformer<UUnLoginUploadFaceInfoRsp, UUnLoginUploadFaceInfoRsp> {
    override fun invoke(it: UUnLoginUploadFaceInfoRsp): UUnLoginUploadFaceInfoRsp{ return it }
}
