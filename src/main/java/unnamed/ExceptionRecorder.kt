/*
 * Keeps a bounded, process-wide list of recent exceptions, guarded by the instance lock.
 */
package unnamed

/** Keeps the last exceptions of the session in memory and writes each to the log. */
class ExceptionRecorder private constructor() {
    private val recent = ArrayDeque<Throwable>()

    @Synchronized
    fun recordException(e: Throwable) {
        // At 20 kept, the oldest is dropped, so the 21st exception pushes out the first.
        if (recent.size >= MAX_KEPT) {
            recent.removeFirst()
        }
        recent.addLast(e)
        logTagged("ExceptionRecorder", e.stackTraceToString())
    }

    /**
     * Returns a copy, so callers can iterate without holding the lock.
     */
    @Synchronized
    fun recentExceptions(): List<Throwable> = recent.toList()

    companion object {
        private const val MAX_KEPT = 20
        private val recorder by lazy { ExceptionRecorder() }

        @JvmStatic
        fun getInstance(): ExceptionRecorder = recorder
    }
}
