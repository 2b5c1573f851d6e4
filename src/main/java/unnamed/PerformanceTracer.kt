/*
 * A Trace notes elapsedRealtime when it is created, which wall-clock changes do not affect. Each
 * stop logs and returns the milliseconds since that same start.
 */
package unnamed

import android.os.SystemClock

/**
 * Times a named stretch of start-up and logs how long it took when stopped.
 */
object PerformanceTracer {

    class Trace(val name: String) {
        private val start = SystemClock.elapsedRealtime()

        fun stop(): Long {
            val elapsed = SystemClock.elapsedRealtime() - start
            logTagged("PerformanceTracer", "$name took ${elapsed}ms")
            return elapsed
        }
    }

    fun startTrace(name: String): Trace = Trace(name)
}
