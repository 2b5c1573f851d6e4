/*
 * Declares UUploadFaceInfoRsp as OkashResponse<UploadResultRsp>, the same type that
 * UploadUnLoginAliFaceIdentity aliases, plus a pass-through transformer.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse
import unnamed.UploadResultRsp

internal typealias UUploadFaceInfoRsp = OkashResponse<UploadResultRsp>

internal object UploadAliFaceIdentity : Transformer<UUploadFaceInfoRsp, UUploadFaceInfoRsp> {
    override fun invoke(it: UUploadFaceInfoRsp): UUploadFaceInfoRsp{ return it }
}
