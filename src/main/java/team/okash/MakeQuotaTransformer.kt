/*
 * Returns the make-quota response, of untyped data, as received.
 */
package team.okash

import unnamed.OkashResponse

object MakeQuotaTransformer : (OkashResponse<Any>) -> OkashResponse<Any> {
    override fun invoke(it: OkashResponse<Any>): OkashResponse<Any> {
        return it
    }
}
