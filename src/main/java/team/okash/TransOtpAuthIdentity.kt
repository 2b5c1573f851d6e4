/*
 * Defines UOtpAuthRsp over OkashResponse<Any> and an identity transformer that returns its
 * argument.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse

internal typealias UOtpAuthRsp = OkashResponse<Any>

internal object TransOtpAuthIdentity : Transformer<UOtpAuthRsp, UOtpAuthRsp> {
    override fun invoke(it: UOtpAuthRsp): UOtpAuthRsp{ return it }
}
