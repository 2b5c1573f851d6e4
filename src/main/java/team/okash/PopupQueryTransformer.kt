/*
 * Hands back the popup-query response unchanged, with no fields read or altered.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.PopupQueryRsp

object PopupQueryTransformer : (OkashResponse<PopupQueryRsp>) -> OkashResponse<PopupQueryRsp> {
    override fun invoke(it: OkashResponse<PopupQueryRsp>): OkashResponse<PopupQueryRsp> {
        return it
    }
}
