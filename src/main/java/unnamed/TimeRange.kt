/*
 * Holds private start and end times, both zero initially.
 */
package unnamed

class TimeRange : TimeBounds {
    private var startTime: Long = 0
    private var endTime: Long = 0
}
