/*
 * Returns the version check response carrying OKashInitRsp unchanged to the caller.
 */
package team.okash

import team.okash.bean.OKashInitRsp
import unnamed.OkashResponse

object VersionCheckTransformer : (OkashResponse<OKashInitRsp>) -> OkashResponse<OKashInitRsp> {
    override fun invoke(it: OkashResponse<OKashInitRsp>): OkashResponse<OKashInitRsp> {
        return it
    }
}
