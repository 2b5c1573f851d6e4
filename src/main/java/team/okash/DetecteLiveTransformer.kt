/*
 * Hands back the same ResponseWrapper that invoke receives, leaving it untouched.
 */
package team.okash

import unnamed.ResponseWrapper
import unnamed.Transformer

object DetecteLiveTransformer : Transformer<ResponseWrapper, ResponseWrapper> {
    override fun invoke(p1: ResponseWrapper): ResponseWrapper {
        return p1
    }
}
