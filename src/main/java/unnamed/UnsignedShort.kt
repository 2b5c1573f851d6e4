package unnamed

/**
 * Masking with 0xFFFF reads the bits unsigned: Short -1 becomes 65535, so it sorts above 1.
 */
@JvmInline
value class UnsignedShort(
    val value: Short
) : Comparable<UnsignedShort> {

    /**
     * Compares this value with the specified value for order.
     * Returns zero if this value is equal to the specified other value, a negative number if it's less than other,
     * or a positive number if it's greater than other.
     */
    @Suppress("OVERRIDE_BY_INLINE")
    override inline operator fun compareTo(other: UnsignedShort): Int = value.toInt().and(0xFFFF).compareTo(other.value.toInt().and(0xFFFF))

    /**
     * Prints the unsigned value, so Short -1 shows as "65535".
     */
    override fun toString(): String = this.value.toInt().and(0xFFFF).toString()
}
