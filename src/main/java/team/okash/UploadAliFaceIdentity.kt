package team.okash

/**
 * The response is passed on as it is, with no checks.
 */
internal object UploadAliFaceIdentity : Transformer<UUploadFaceInfoRsp, UUploadFaceInfoRsp> {
    override fun invoke(it: UUploadFaceInfoRsp): UUploadFaceInfoRsp{ return it }
}
