/*
 * Provides a no-op transformer for UReportFcmTokenRsp, an OkashResponse<Any> alias, returning
 * every input exactly as received.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse

internal typealias UReportFcmTokenRsp = OkashResponse<Any>

internal object ReportFcmTokenIdentity : Transformer<UReportFcmTokenRsp, UReportFcmTokenRsp> {
    override fun invoke(it: UReportFcmTokenRsp): UReportFcmTokenRsp{ return it }
}
