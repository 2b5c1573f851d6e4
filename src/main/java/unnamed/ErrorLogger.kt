package unnamed

/**
 * Writes caught throwables with their stack traces to the debug log (nothing in release builds).
 */
object ErrorLogger {
    @JvmStatic
    fun log(throwable: Throwable) {
        logTagged("ErrorLogger", throwable.stackTraceToString())
    }
}
