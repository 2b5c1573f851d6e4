package unnamed

/**
 * Logs an unexpected state and reports it to the crash reporter.
 */
fun SharedConstants.Companion.logAndReport(throwable: Throwable) {
    log(throwable)
    CrashReporter.getInstance().recordException(throwable)
}
