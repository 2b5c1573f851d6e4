@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.scheduling.SchedulerTimeSource

/**
 * Clock backed by System.nanoTime, which is only meaningful for measuring elapsed intervals.
 */
object NanoClock : SchedulerTimeSource() {

    override fun nanoTime(): Long {
        return System.nanoTime()
    }
}
