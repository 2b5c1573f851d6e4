/*
 * Null-tolerant conversions that fall back to a default instead of failing. With logErrors set and
 * logging enabled, a NumberFormatException makes check(false) throw IllegalStateException instead
 * of returning the default.
 */
package unnamed

/**
 * Null values become empty strings, and pairs follow the map's iteration order.
 */
internal fun Map<String, String?>.toPairArray(): Array<Pair<String, String>> = map {
    Pair(it.key, it.value ?: "")
}.toTypedArray()


internal fun Double?.unboxDoubleOrDefault(default: Double = 0.0, logErrors: Boolean = false): Double {
    var result = default
    if (this != null)
        try {
            result = toDouble()
        } catch (e: java.lang.NumberFormatException) {
            if (logErrors && isLogEnabled()) check(false) { "should never happen" }
        }
    return result
}

/**
 * "3.5" gives 3.5, while "abc" gives the default.
 */
internal fun String.parseDoubleOrDefault(default: Double = 0.0, logErrors: Boolean = false): Double {
    var result = default
    try {
        result = toDouble()
    } catch (e: java.lang.NumberFormatException) {
        if (logErrors && isLogEnabled()) check(false) { "should never happen" }
    }
    return result
}


internal fun Double?.unboxIntOrDefault(default: Int = 0, logErrors: Boolean = false): Int {
    var result = default
    this?.let {
        try {
            // Truncates toward zero: 2.9 gives 2 and -2.9 gives -2; NaN gives 0 and out-of-range
            // values clamp to Int limits.
            result = it.toInt()
        } catch (e: java.lang.NumberFormatException) {
            if (logErrors && isLogEnabled()) check(false) { "should never happen" }
        }
    }
    return result
}


/**
 * A null receiver or text such as "1.5" gives the default, while "12" gives 12.
 */
internal fun String?.parseIntOrDefault(default: Int, logErrors: Boolean = false): Int {
    var result = default
    this?.let {
        try {
            result = it.toInt()
        } catch (e: java.lang.NumberFormatException) {
            if (logErrors && isLogEnabled()) check(false) { "should never happen" }
        }
    }
    return result
}
