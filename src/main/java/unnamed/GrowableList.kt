/*
 * Keeps elements in an array whose first size slots hold the contents. Inserts and removals shift
 * the tail with System.arraycopy, growth goes through newCapacity, and each structural change
 * bumps modCount so the inherited iterators can detect changes made during iteration.
 */
package unnamed

class GrowableList<E> : AbstractMutableList<E>() {

    /**
     * Backing array; grows by newCapacity when full and never shrinks.
     */
    private var elementData: Array<Any?> = EMPTY_ELEMENTS

    override var size: Int = 0
        private set

    @Suppress("UNCHECKED_CAST")
    override fun get(index: Int): E {
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("index: $index, size: $size")
        return elementData[index] as E
    }

    override fun set(index: Int, element: E): E {
        val old = get(index)
        elementData[index] = element
        return old
    }

    override fun add(index: Int, element: E) {
        if (index < 0 || index > size) throw IndexOutOfBoundsException("index: $index, size: $size")
        // Grows only when full; starting from the empty array, capacities run 1, 2, 3, 4, 6, 9.
        if (size == elementData.size) elementData = elementData.copyOf(newCapacity(elementData.size, size + 1))
        // Shifts index through size-1 one slot right; inserting at size copies zero elements.
        System.arraycopy(elementData, index, elementData, index + 1, size - index)
        elementData[index] = element
        size++
        modCount++
    }

    override fun removeAt(index: Int): E {
        val old = get(index)
        System.arraycopy(elementData, index + 1, elementData, index, size - index - 1)
        // Clears the freed last slot so the array does not keep the removed object reachable.
        elementData[--size] = null
        modCount++
        return old
    }

    companion object {

        private const val MAX_ARRAY_SIZE = Int.MAX_VALUE - 8

        /**
         * Shared empty array instance used for empty instances.
         */
        private val EMPTY_ELEMENTS = arrayOfNulls<Any>(0)

        fun newCapacity(oldCapacity: Int, minCapacity: Int): Int {
            var newCapacity = oldCapacity + (oldCapacity shr 1)// 1.5倍
            // Compares by subtraction so an overflowed newCapacity, which turns negative, still
            // falls back to minCapacity.
            if (newCapacity - minCapacity < 0) {
                newCapacity = minCapacity
            }

            // Clamp to MAX_ARRAY_SIZE, or Integer.MAX_VALUE when minCapacity needs more.
            if (newCapacity - MAX_ARRAY_SIZE > 0) {
                newCapacity = if (minCapacity > MAX_ARRAY_SIZE) Integer.MAX_VALUE
                else MAX_ARRAY_SIZE
            }
            return newCapacity
        }
    }
}
