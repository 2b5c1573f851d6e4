/*
 * Hands back the init response unchanged, without reading or altering any of its fields.
 */
package team.okash

import team.okash.bean.OKashInitRsp

import unnamed.OkashResponse

object InitTransformer : (OkashResponse<OKashInitRsp>) -> OkashResponse<OKashInitRsp> {
    override fun invoke(it: OkashResponse<OKashInitRsp>): OkashResponse<OKashInitRsp> {
        return it
    }
}
