/*
 * Returns the OkashResponse whose payload is a String-keyed Map of Any exactly as invoke receives
 * it.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.Transformer

object GetABTestConfigTransformer : Transformer<OkashResponse<Map<String, Any>>, OkashResponse<Map<String, Any>>> {
    override fun invoke(p1: OkashResponse<Map<String, Any>>): OkashResponse<Map<String, Any>> {
       return p1
    }

}
