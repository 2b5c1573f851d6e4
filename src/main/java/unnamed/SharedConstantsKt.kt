/*
 * These are extensions on SharedConstants.Companion. logAndReport writes the stack trace through
 * log first, then hands the same throwable to the crash reporter. logStatus logs plain text under
 * the same tag.
 */
package unnamed

/**
 * Logs an unexpected state and reports it to the crash reporter.
 */
fun SharedConstants.Companion.logAndReport(throwable: Throwable) {
    log(throwable)
    CrashReporter.getInstance().recordException(throwable)
}

/** Writes a caught throwable to the debug log. */
fun SharedConstants.Companion.log(throwable: Throwable) {
    logTagged("SharedConstants", throwable.stackTraceToString())
}

/** Writes a status line to the debug log. */
fun SharedConstants.Companion.logStatus(status: String) {
    logTagged("SharedConstants", status)
}
