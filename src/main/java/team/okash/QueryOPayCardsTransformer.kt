/*
 * Hands back the OPay cards response as received, with no cards filtered or reordered.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.OPayCardsRsp

object QueryOPayCardsTransformer : (OkashResponse<OPayCardsRsp>) -> OkashResponse<OPayCardsRsp> {
    override fun invoke(it: OkashResponse<OPayCardsRsp>): OkashResponse<OPayCardsRsp> {
        return it
    }
}
