/*
 * Fixed-capacity array of values tied to a coroutine context. push writes at size and then
 * advances it, throwing once capacity is exceeded, and clear only resets size.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class ObjectStack(
    val context: CoroutineContext,
    initialCapacity: Int
) {
    private var size = 0

    private var elements: Array<Any?> = arrayOfNulls(initialCapacity)

    fun push(value: Any?) {
        elements[size++] = value
    }

    fun clear() {
        size = 0
    }

    fun pop(): Any? {
        return elements[size++]
    }
}
