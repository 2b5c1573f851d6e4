/*
 * Returns the card verification response unchanged, acting as an identity function object.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.VerifyCardResponse as VerifyCardRsp

object VerifyCardTransformer : (OkashResponse<VerifyCardRsp>) -> OkashResponse<VerifyCardRsp> {
    override fun invoke(it: OkashResponse<VerifyCardRsp>): OkashResponse<VerifyCardRsp> {
        return it
    }
}
