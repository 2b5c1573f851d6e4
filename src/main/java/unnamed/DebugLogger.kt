/*
 * Sends debug values to the log under one tag; both methods do the same thing.
 */
package unnamed

/**
 * Debug-build logging of values caught along error paths.
 */
object DebugLogger {
    @JvmStatic
    fun print(message: Any?) {
        logTagged("DebugLogger", message)
    }

    @JvmStatic
    fun log(message: Any?) {
        logTagged("DebugLogger", message)
    }
}
