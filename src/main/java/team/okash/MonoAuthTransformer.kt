/*
 * Returns the MonoAuthRsp response as received, with no fields read or changed.
 */
package team.okash

import unnamed.MonoAuthRsp
import unnamed.OkashResponse

object MonoAuthTransformer : (OkashResponse<MonoAuthRsp>) -> OkashResponse<MonoAuthRsp> {
    override fun invoke(it: OkashResponse<MonoAuthRsp>): OkashResponse<MonoAuthRsp> {
        return it
    }
}
