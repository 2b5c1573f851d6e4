/*
 * Passes the up-quota response, of untyped data, through unchanged.
 */
package team.okash

import unnamed.OkashResponse

object GetUpQuotaTransformer : (OkashResponse<Any>) -> OkashResponse<Any> {
    override fun invoke(it: OkashResponse<Any>): OkashResponse<Any> {
        return it
    }
}
