/*
 * A process-wide map that is replaced wholesale, with no per-key updates.
 */
package unnamed

class SharedStore {
    companion object {
        private val store = mutableMapOf<String, Any>()

        fun replaceAll(data: Map<String, Any>) {
            // Clearing first drops every old key, including ones absent from data.
            store.clear()
            store.putAll(data)
        }
    }
}
