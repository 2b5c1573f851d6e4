/*
 * Passes an OkashResponse of InterimRsp, aliased here as ClearedInterimRsp, through invoke
 * unchanged and returns the same reference.
 */
package team.okash

import unnamed.InterimRsp as ClearedInterimRsp
import unnamed.OkashResponse
import unnamed.Transformer

object ClearedInterimTransformer : Transformer<OkashResponse<ClearedInterimRsp>, OkashResponse<ClearedInterimRsp>> {
    override fun invoke(it: OkashResponse<ClearedInterimRsp>): OkashResponse<ClearedInterimRsp> {
        return it
    }
}
