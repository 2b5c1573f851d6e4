package team.okash

/**
 * Returns the UUnLoginUploadFaceInfoRsp argument itself, unchanged.
 */
internal object UploadUnLoginAliFaceIdentity : Transformer<UUnLoginUploadFaceInfoRsp, UUnLoginUploadFaceInfoRsp> {
    override fun invoke(it: UUnLoginUploadFaceInfoRsp): UUnLoginUploadFaceInfoRsp{ return it }
}
