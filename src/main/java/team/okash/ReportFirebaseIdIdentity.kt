/*
 * Names OkashResponse<Any> as UReportFbIdyMsg and supplies a transformer whose invoke returns the
 * argument without change.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse

internal typealias UReportFbIdyMsg = OkashResponse<Any>

internal object ReportFirebaseIdIdentity : Transformer<UReportFbIdyMsg, UReportFbIdyMsg> {
    override fun invoke(it: UReportFbIdyMsg): UReportFbIdyMsg{ return it }
}
