/*
 * Returns the BVN info verification response unchanged, acting as an identity function object.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.VerifyBVNInfoRsp

object VerifyBvnInfoTransformer : (OkashResponse<VerifyBVNInfoRsp>) -> OkashResponse<VerifyBVNInfoRsp> {
    override fun invoke(it: OkashResponse<VerifyBVNInfoRsp>): OkashResponse<VerifyBVNInfoRsp> {
        return it
    }
}
