package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

internal fun convertDuration(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
}
