/*
 * Names OkashResponse<RepaymentPlanRsp> as UReportBill and provides a transformer that returns its
 * input unchanged as the same reference.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse
import unnamed.RepaymentPlanRsp

internal typealias UReportBill = OkashResponse<RepaymentPlanRsp>

internal object TransInfoRiskIdentity : Transformer<UReportBill, UReportBill> {
    override fun invoke(it: UReportBill): UReportBill{ return it }
}
