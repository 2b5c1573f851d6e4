/*
 * A third alias for OkashResponse<MobileInfoResponse>, UUploadMobileInfoReassessmentRsp, so values
 * move freely between it and the other two; the transformer returns its input unchanged.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse
import unnamed.MobileInfoResponse

internal typealias UUploadMobileInfoReassessmentRsp = OkashResponse<MobileInfoResponse>

internal object UploadMobileInfoReassessIdentity : Transformer<UUploadMobileInfoReassessmentRsp, UUploadMobileInfoReassessmentRsp> {
    override fun invoke(it: UUploadMobileInfoReassessmentRsp): UUploadMobileInfoReassessmentRsp{ return it }
}
