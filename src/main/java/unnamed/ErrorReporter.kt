package unnamed

class ErrorReporter {
    companion object {
        /**
         * Records the throwable with ErrorLogger, then with CrashReporter.
         */
        @JvmStatic
        fun report(exception: Throwable) {
            ErrorLogger.log(exception)
            CrashReporter.getInstance().recordException(exception)
        }

        /** Writes a caught throwable's stack trace to the debug log. */
        @JvmStatic
        fun log(exception: Throwable) {
            ErrorLogger.log(exception)
        }

        /** Writes a status line (e.g. a stack trace text) to the debug log. */
        @JvmStatic
        fun logStatus(status: String) {
            logTagged("ErrorReporter", status)
        }

        /** Writes any value to the debug log. */
        @JvmStatic
        fun print(message: Any?) {
            logTagged("ErrorReporter", message)
        }
    }
}
