/*
 * Returns the term-bubble display response exactly as received, with no field read or changed, as
 * the same instance.
 */
package team.okash

import unnamed.DataTermBubbleShowResponse
import unnamed.OkashResponse

object QueryTermBubbleShowTransformer : (OkashResponse<DataTermBubbleShowResponse>) -> OkashResponse<DataTermBubbleShowResponse> {
    override fun invoke(it: OkashResponse<DataTermBubbleShowResponse>): OkashResponse<DataTermBubbleShowResponse> {
        return it
    }
}
