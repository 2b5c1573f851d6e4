/*
 * Passes the system-notice response, a map of string keys to values, through untouched.
 */
package team.okash

import unnamed.OkashResponse

object GetSystemNoticeTransformer : (OkashResponse<Map<String, Any>>) -> OkashResponse<Map<String, Any>> {
    override fun invoke(it: OkashResponse<Map<String, Any>>): OkashResponse<Map<String, Any>> {
        return it
    }

}
