/*
 * Returns its OkashResponse of Any argument unchanged, so the payload stays untyped.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.Transformer

object AuthTransformer : Transformer<OkashResponse<Any>, OkashResponse<Any>> {
    override fun invoke(p1: OkashResponse<Any>): OkashResponse<Any> {
        return p1
    }

}
