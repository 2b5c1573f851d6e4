/*
 * Passes a ResponseWrapper through invoke unchanged, returning the received object itself.
 */
package team.okash

import unnamed.ResponseWrapper
import unnamed.Transformer

object FaceCheckTransformer : Transformer<ResponseWrapper, ResponseWrapper> {
    override fun invoke(it: ResponseWrapper): ResponseWrapper {
        return it
    }
}
