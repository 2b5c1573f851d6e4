/*
 * Returns the OkashResponse of Any given to invoke, without any changes.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.Transformer

object EstimationSubmitTransformer : Transformer<OkashResponse<Any>, OkashResponse<Any>> {
    override fun invoke(p1: OkashResponse<Any>): OkashResponse<Any> {
        return p1
    }

}
