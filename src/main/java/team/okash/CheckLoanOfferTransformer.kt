/*
 * Returns the given OkashResponse of CheckLoanOfferRsp as is, so callers receive the reference
 * they passed in.
 */
package team.okash

import team.okash.bean.CheckLoanOfferRsp

import unnamed.OkashResponse
import unnamed.Transformer

object CheckLoanOfferTransformer : Transformer<OkashResponse<CheckLoanOfferRsp>, OkashResponse<CheckLoanOfferRsp>> {

    override fun invoke(p1: OkashResponse<CheckLoanOfferRsp>): OkashResponse<CheckLoanOfferRsp> {
        return p1
    }

}
