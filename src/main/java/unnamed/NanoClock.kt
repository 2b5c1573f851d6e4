package unnamed

/**
 * Clock backed by System.nanoTime, which is only meaningful for measuring elapsed intervals.
 */
object NanoClock : Clock() {

    override fun nanoTime(): Long {
        return System.nanoTime()
    }
}
