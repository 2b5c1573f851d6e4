/*
 * Gives an identity transformer over OkashResponse<RepaymentDetailRsp>, spelled out in full
 * because no alias is declared here; input comes back untouched.
 */
package team.okash

import team.okash.bean.RepaymentDetailRsp
import unnamed.Transformer
import unnamed.OkashResponse

internal object RepaymentDetailIdentity : Transformer<OkashResponse<RepaymentDetailRsp>, OkashResponse<RepaymentDetailRsp>> {
    override fun invoke(it: OkashResponse<RepaymentDetailRsp>): OkashResponse<RepaymentDetailRsp>{ return it }
}
