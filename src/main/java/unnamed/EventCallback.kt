/*
 * One-method callback taking two nullable strings and a Long.
 */
package unnamed

internal interface EventCallback {
    fun onEvent(url: String?, err: Long, url1: String?)
}
