/*
 * Wraps a LongArray as a read-only Collection of ULong, reading each stored long's bits as
 * unsigned during iteration; contains and containsAll scan linearly through that iterator.
 */
package unnamed

/**
 * Holds ULong elements as raw longs; size is the array length.
 */
public inline class ia3 internal constructor(private val array: LongArray) : Collection<ULong> {

    override val size: Int
        get() = array.size

    override fun isEmpty(): Boolean = array.isEmpty()

    override fun contains(element: ULong): Boolean = any { it == element }

    /**
     * Returns true for an empty collection of elements.
     */
    override fun containsAll(elements: Collection<ULong>): Boolean = elements.all { contains(it) }

    override fun iterator(): Iterator<ULong> = ArrayIterator(array)

    class ArrayIterator(private val array: LongArray) : Iterator<ULong> {
        var index = 0
        override fun hasNext() = index < array.size
        override fun next(): ULong {
            if (index >= array.size) throw NoSuchElementException(index.toString())
            val value = array[index++]
            // The bits are kept, so -1L yields 18446744073709551615.
            return value.toULong()
        }
    }
}
