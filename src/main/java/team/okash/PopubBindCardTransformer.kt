/*
 * Returns the PopubBindCardRsp response exactly as received, leaving every field as it came.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.PopubBindCardRsp

object PopubBindCardTransformer : (OkashResponse<PopubBindCardRsp>) -> OkashResponse<PopubBindCardRsp> {
    override fun invoke(it: OkashResponse<PopubBindCardRsp>): OkashResponse<PopubBindCardRsp> {
        return it
    }
}
