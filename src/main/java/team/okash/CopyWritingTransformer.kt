/*
 * Returns the OkashResponse of Any passed to invoke, unread and unmodified.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.Transformer

object CopyWritingTransformer : Transformer<OkashResponse<Any>, OkashResponse<Any>> {
    override fun invoke(p1: OkashResponse<Any>): OkashResponse<Any> {
        return p1
    }

}
