/*
 * Declares UReportAppsFlyerIdRsp over OkashResponse<Any> and a transformer that yields the same
 * response object it is given.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse

internal typealias UReportAppsFlyerIdRsp = OkashResponse<Any>

internal object ReportAppsFlyerIdIdentity : Transformer<UReportAppsFlyerIdRsp, UReportAppsFlyerIdRsp> {
    override fun invoke(it: UReportAppsFlyerIdRsp): UReportAppsFlyerIdRsp{ return it }
}
