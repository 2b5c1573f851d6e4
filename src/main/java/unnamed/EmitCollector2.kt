/*
 * A collector whose emit discards every value and returns at once.
 */
package unnamed

class EmitCollector2 : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
    }
}
