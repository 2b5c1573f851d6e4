/*
 * Closed Int range built on an IntProgression with step 1; start and endInclusive read the
 * progression's first and last.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

/**
 * A range of values of type [Int].
 */
class IntRange(start: kotlin.Int, endInclusive: kotlin.Int) : IntProgression(start, endInclusive, 1) {
    val start: kotlin.Int
        /**
         * The start of this range.
         */
        get() = first

    val endInclusive: kotlin.Int get() = last

    /**
     * All empty ranges are equal whatever their bounds, so 5..2 equals 1..0.
     */
    override fun equals(other: Any?): Boolean {
        return other is IntRange && (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)
    }

    override fun hashCode(): kotlin.Int {
        // Every empty range hashes to -1, which keeps equal empty ranges' hashes equal; 2..5
        // hashes to 31 * 2 + 5 = 67.
        return if (isEmpty()) -1 else 31 * start + endInclusive
    }

    override fun isEmpty(): kotlin.Boolean {
        return start > endInclusive
    }

    override fun toString(): String {
        return "$start..$endInclusive"
    }

    companion object {
        /**
         * An empty range of values of type Int.
         */
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
