/*
 * Returns the BVN verification response unchanged, as an identity function.
 */
package team.okash

import unnamed.OkashResponse

object VerifyBvnTransformer : (OkashResponse<Any>) -> OkashResponse<Any> {
    override fun invoke(it: OkashResponse<Any>): OkashResponse<Any> {
        return it
    }
}
