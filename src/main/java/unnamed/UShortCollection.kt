/*
 * Presents a ShortArray as a read-only Collection of UShort, reading each stored bit pattern as
 * unsigned.
 */
package unnamed

import java.util.NoSuchElementException

public inline class UShortCollection (private val storage: ShortArray) : Collection<UShort> {
    override public operator fun iterator(): Iterator<UShort> {
 		return ShortArrayIterator(storage)
    }

    class ShortArrayIterator(val array: ShortArray) : Iterator<UShort> {
		var index = 0
		override fun hasNext(): Boolean = index < array.size
		override fun next(): UShort {
			if (index >= array.size) throw NoSuchElementException(index.toString())
			// The conversion keeps the bits, so a stored -1 reads as 65535.
			return array[index++].toUShort()
		}
    }

	override val size: Int get() = storage.size
	/**
	 * The conversion back to Short keeps the bits, so 65535u matches a stored -1.
	 */
	override fun contains(element: UShort): Boolean = storage.contains(element.toShort())
	override fun containsAll(elements: Collection<UShort>): Boolean {
		// An element of another type makes the result false instead of failing a cast; an empty
		// argument gives true.
		return (elements as Collection<*>).all { it is UShort && contains(it) }
	}
	override fun isEmpty(): Boolean = storage.isEmpty()
}
