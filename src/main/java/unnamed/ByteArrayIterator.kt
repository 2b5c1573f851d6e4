package unnamed

import java.util.NoSuchElementException

public class ByteArrayIterator(private val array: ByteArray) : ByteIterator() {
    private var index: Int = 0

    /**
     * Returns `true` if the iteration has more elements.
     */
    public override fun hasNext(): Boolean {
        return index < array.size
    }

    /**
     * Returns the next element in the iteration.
     */
    public override fun nextByte(): Byte {
        try {
            return array[index++]
        }
        catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the post-increment, so a failed call leaves index at array.size and hasNext
            // stays false.
            index -= 1
            throw NoSuchElementException(e.message)
        }
    }
}
