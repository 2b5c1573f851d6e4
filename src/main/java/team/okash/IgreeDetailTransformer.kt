/*
 * Passes the IgreeDetailRsp response through as the same instance it receives.
 */
package team.okash

import unnamed.IgreeDetailRsp
import unnamed.OkashResponse

object IgreeDetailTransformer : (OkashResponse<IgreeDetailRsp>) -> OkashResponse<IgreeDetailRsp> {
    override fun invoke(it: OkashResponse<IgreeDetailRsp>): OkashResponse<IgreeDetailRsp> {
        return it
    }

}
