/*
 * Sends a throwable to the log, the crash reporter, or both, as the flags say.
 */
package unnamed

/**
 * Writes a caught error to the app's log and, when asked, to the crash reporter too.
 */
object ErrorLogger {
    /**
     * JvmOverloads lets Java callers pass only the throwable, which logs it without reporting a
     * crash.
     */
    @JvmStatic
    @JvmOverloads
    fun log(throwable: Throwable, toLog: Boolean = true, toCrashReporter: Boolean = false) {
        if (toLog) logTagged("ErrorLogger", throwable)
        if (toCrashReporter) CrashReporter.getInstance().recordException(throwable)
    }
}
