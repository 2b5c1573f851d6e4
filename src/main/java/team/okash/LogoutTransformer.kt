/*
 * Passes the logout response wrapper through unchanged to the caller.
 */
package team.okash

import unnamed.ResponseWrapper

object LogoutTransformer : (ResponseWrapper) -> ResponseWrapper {
    override fun invoke(it: ResponseWrapper): ResponseWrapper {
        return it
    }
}
