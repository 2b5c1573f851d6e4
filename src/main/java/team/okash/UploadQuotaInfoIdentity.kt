package team.okash

/**
 * The body is typed Any, and the identity below returns it unchanged.
 */
internal typealias UUploadQuotaInfoRsp = OkashResponse<Any>

internal object UploadQuotaInfoIdentity : Transformer<UUploadQuotaInfoRsp, UUploadQuotaInfoRsp> {
    override fun invoke(it: UUploadQuotaInfoRsp): UUploadQuotaInfoRsp{ return it }
}
