/*
 * Returns the OkashResponse of Any passed to invoke, unchanged and unread.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.Transformer

object CheckCaptchaTransformer : Transformer<OkashResponse<Any>, OkashResponse<Any>> {
    override fun invoke(p1: OkashResponse<Any>): OkashResponse<Any> {
       return p1
    }

}
