/*
 * Returns the withdrawal apply response unchanged, acting as an identity function object.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.ResponseWrapper

object WithdrawalApplyTransformer : (OkashResponse<ResponseWrapper>) -> OkashResponse<ResponseWrapper> {
    override fun invoke(it: OkashResponse<ResponseWrapper>): OkashResponse<ResponseWrapper> {
        return it
    }
}
