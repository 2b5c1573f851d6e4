/*
 * Hands back the OkashResponse of Any passed to invoke, without any modification.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.Transformer

object FirstOpenTransformer : Transformer<OkashResponse<Any>, OkashResponse<Any>> {
    override fun invoke(p1: OkashResponse<Any>): OkashResponse<Any> {
       return p1
    }

}
