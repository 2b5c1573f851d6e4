/*
 * Contract for any source that supplies a value of type T.
 */
package unnamed

interface ValueProvider<T> {
    fun getValue(): T
}
