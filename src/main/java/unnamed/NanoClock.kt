/*
 * Supplies System.nanoTime to the internal scheduler clock of kotlinx coroutines; the file-level
 * suppressions allow subclassing that internal type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package unnamed

import kotlinx.coroutines.scheduling.SchedulerTimeSource

internal object NanoClock : SchedulerTimeSource() {

    override fun nanoTime(): Long {
        return System.nanoTime()
    }
}
