/*
 * Defines UReportMobileInfo as OkashResponse<Any>, with a matching transformer that passes each
 * response straight through unchanged.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse

internal typealias UReportMobileInfo = OkashResponse<Any>

internal object ReportMobileInfoIdentity : Transformer<UReportMobileInfo, UReportMobileInfo> {
    override fun invoke(it: UReportMobileInfo): UReportMobileInfo{ return it }
}
