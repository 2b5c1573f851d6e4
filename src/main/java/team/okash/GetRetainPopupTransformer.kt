/*
 * Hands back the retain-popup response exactly as received, with no field read or changed.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.RetainPopupRsp

object GetRetainPopupTransformer : (OkashResponse<RetainPopupRsp>) -> OkashResponse<RetainPopupRsp> {
    override fun invoke(it: OkashResponse<RetainPopupRsp>): OkashResponse<RetainPopupRsp> {
        return it
    }
}
