/*
 * Passes the popup-click response through as the same instance it was given.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.PopupClickRsp

object PopupClickTransformer : (OkashResponse<PopupClickRsp>) -> OkashResponse<PopupClickRsp> {
    override fun invoke(it: OkashResponse<PopupClickRsp>): OkashResponse<PopupClickRsp> {
        return it
    }
}
