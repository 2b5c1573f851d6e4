/*
 * Passes the marketing-activity response through unchanged, so the caller gets the same instance
 * it was given.
 */
package team.okash

import unnamed.MarketingActivityResponse
import unnamed.OkashResponse

object MarketingActivityTransformer : (OkashResponse<MarketingActivityResponse>) -> OkashResponse<MarketingActivityResponse> {
    override fun invoke(it: OkashResponse<MarketingActivityResponse>): OkashResponse<MarketingActivityResponse> {
        return it
    }
}
