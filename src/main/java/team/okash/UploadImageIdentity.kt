package team.okash

/**
 * The UploadImgResponse body is typed, and the identity below leaves it untouched.
 */
internal typealias UUploadImgRsp = OkashResponse<UploadImgResponse>

internal object UploadImageIdentity : Transformer<UUploadImgRsp, UUploadImgRsp> {
    override fun invoke(it: UUploadImgRsp): UUploadImgRsp{ return it }
}
