package unnamed

class ErrorReporter {
    companion object {
        /**
         * Records the throwable with ErrorLogger, then with CrashReporter.
         */
        @JvmStatic
        fun report(exception: Throwable) {
            ErrorLogger.log(exception)
            ErrorLogger.log(exception)
            CrashReporter.getInstance().recordException(exception)
        }
    }
}
