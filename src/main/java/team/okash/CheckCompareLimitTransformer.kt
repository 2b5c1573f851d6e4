/*
 * Hands back the OkashResponse of Boolean that invoke receives, leaving its value as given.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.Transformer

object CheckCompareLimitTransformer : Transformer<OkashResponse<Boolean>, OkashResponse<Boolean>> {
    override fun invoke(p1: OkashResponse<Boolean>): OkashResponse<Boolean> {
        return p1
    }

}
