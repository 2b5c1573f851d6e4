/*
 * Passes the point-willingness response, which carries a KotlinUnit body, through unchanged.
 */
package team.okash

import unnamed.KotlinUnit
import unnamed.OkashResponse

object PointWillingnessTransformer : (OkashResponse<KotlinUnit>) -> OkashResponse<KotlinUnit> {
    override fun invoke(it: OkashResponse<KotlinUnit>): OkashResponse<KotlinUnit> {
        return it
    }
}
