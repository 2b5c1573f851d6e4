/*
 * Passes the OkashResponse of Any given to invoke straight back, unmodified.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.Transformer

object GetAliFaceTransformer : Transformer<OkashResponse<Any>, OkashResponse<Any>> {
    override fun invoke(p1: OkashResponse<Any>): OkashResponse<Any> {
        return p1
    }

}
