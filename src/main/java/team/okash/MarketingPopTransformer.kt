/*
 * Passes the marketing-pop response through untouched, returning the same object it receives as
 * input.
 */
package team.okash

import unnamed.MarketingPopResponse
import unnamed.OkashResponse

object MarketingPopTransformer : (OkashResponse<MarketingPopResponse>) -> OkashResponse<MarketingPopResponse> {
    override fun invoke(it: OkashResponse<MarketingPopResponse>): OkashResponse<MarketingPopResponse> {
        return it
    }
}
