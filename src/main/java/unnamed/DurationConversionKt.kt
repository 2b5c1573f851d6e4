/*
 * Converts between duration units through TimeUnit, truncating: 1500 milliseconds to seconds gives
 * 1.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

@OptIn(kotlin.time.ExperimentalTime::class)
internal fun convertDuration(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
}
