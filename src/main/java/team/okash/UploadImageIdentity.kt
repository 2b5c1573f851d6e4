/*
 * Aliases OkashResponse<UploadImgResponse> as UUploadImgRsp and provides a transformer that
 * returns the received response unchanged.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse
import unnamed.UploadImgResponse

internal typealias UUploadImgRsp = OkashResponse<UploadImgResponse>

internal object UploadImageIdentity : Transformer<UUploadImgRsp, UUploadImgRsp> {
    override fun invoke(it: UUploadImgRsp): UUploadImgRsp{ return it }
}
