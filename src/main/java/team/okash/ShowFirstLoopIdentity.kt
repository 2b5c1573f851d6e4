/*
 * Identity transformer typed directly on OkashResponse<FirstLoopRsp> without an alias; invoke
 * returns the very object passed in.
 */
package team.okash

import team.okash.bean.FirstLoopRsp
import unnamed.Transformer
import unnamed.OkashResponse

internal object ShowFirstLoopIdentity : Transformer<OkashResponse<FirstLoopRsp>, OkashResponse<FirstLoopRsp>> {
    override fun invoke(it: OkashResponse<FirstLoopRsp>): OkashResponse<FirstLoopRsp>{ return it }
}
