/*
 * Introduces UUpdateInfo3DetailRsp over OkashResponse<Any> and an identity transformer that passes
 * each response through as is.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse

internal typealias UUpdateInfo3DetailRsp = OkashResponse<Any>

internal object UpdateInfo3DetailIdentity : Transformer<UUpdateInfo3DetailRsp, UUpdateInfo3DetailRsp> {
    override fun invoke(it: UUpdateInfo3DetailRsp): UUpdateInfo3DetailRsp{ return it }
}
