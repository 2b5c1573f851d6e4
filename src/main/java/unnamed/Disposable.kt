/*
 * Contract with one method, dispose, for objects released on demand.
 */
package unnamed

interface Disposable {
    public fun dispose()
}
