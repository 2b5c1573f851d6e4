/*
 * Returns the ResponseWrapper given to invoke, without reading or changing it.
 */
package team.okash

import unnamed.ResponseWrapper
import unnamed.Transformer

object DetectTRLiveTransformer : Transformer<ResponseWrapper, ResponseWrapper> {
    override fun invoke(p1: ResponseWrapper): ResponseWrapper {
        return p1
    }
}
