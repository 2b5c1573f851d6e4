/*
 * Returns the marketing page-pop response unchanged, handing the caller the very instance passed
 * in.
 */
package team.okash

import unnamed.MarketingPagePopRsp
import unnamed.OkashResponse

object MarketingPagePopTransformer : (OkashResponse<MarketingPagePopRsp>) -> OkashResponse<MarketingPagePopRsp> {
    override fun invoke(it: OkashResponse<MarketingPagePopRsp>): OkashResponse<MarketingPagePopRsp> {
        return it
    }

}
