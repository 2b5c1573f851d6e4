/*
 * Hands back the OkashResponse of BvnInfoRsp that invoke receives, unchanged and unread.
 */
package team.okash

import unnamed.BvnInfoRsp
import unnamed.OkashResponse
import unnamed.Transformer

object GetBVNInfoTransformer : Transformer<OkashResponse<BvnInfoRsp>, OkashResponse<BvnInfoRsp>> {
    override fun invoke(p1: OkashResponse<BvnInfoRsp>): OkashResponse<BvnInfoRsp> {
        return p1
    }
}
