package unnamed

/**
 * Holds ha3 elements as raw longs; size is the array length.
 */
public inline class ia3 internal constructor(private val array: LongArray) : Collection<ha3> {

    override val size: Int
        get() = array.size

    override fun isEmpty(): Boolean = array.isEmpty()

    /**
     * Linear scan over every element.
     */
    override fun contains(element: ha3): Boolean = any { it == element }

    override fun containsAll(elements: Collection<ha3>): Boolean = elements.all { contains(it) }

    override fun iterator(): Iterator<ha3> = ArrayIterator(array)

    class ArrayIterator(private val array: LongArray) : hc3() {
        var index = 0
        override fun hasNext() = index < array.size
        override fun b(): Long {
            // The exception message carries the failing index.
            if (index >= array.size) throw NoSuchElementException(index.toString())
            val value = array[index++]
            ha3.e(value)
            return value
        }
    }
}
