package team.okash

/**
 * This is a third alias for OkashResponse<MobileInfoResponse>, so the types mix freely.
 */
internal typealias UUploadMobileInfoReassessmentRsp = OkashResponse<MobileInfoResponse>

internal object UploadMobileInfoReassessIdentity : Transformer<UUploadMobileInfoReassessmentRsp, UUploadMobileInfoReassessmentRsp> {
    override fun invoke(it: UUploadMobileInfoReassessmentRsp): UUploadMobileInfoReassessmentRsp{ return it }
}
