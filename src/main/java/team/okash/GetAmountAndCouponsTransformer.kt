/*
 * Passes an OkashResponse of AmountAndCouponsRsp through unchanged: invoke returns its argument
 * without reading or modifying any field.
 */
package team.okash

import unnamed.AmountAndCouponsRsp
import unnamed.OkashResponse
import unnamed.Transformer

object GetAmountAndCouponsTransformer : Transformer<OkashResponse<AmountAndCouponsRsp>, OkashResponse<AmountAndCouponsRsp>> {
    override fun invoke(it: OkashResponse<AmountAndCouponsRsp>): OkashResponse<AmountAndCouponsRsp> {
        return it
    }
}
