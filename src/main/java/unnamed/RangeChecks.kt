/*
 * Throws IndexOutOfBoundsException when an end index passes the size; equal is allowed.
 */
package unnamed

object RangeChecks {
    fun checkToIndex(toIndex: Int, size: Int) {
        if (toIndex > size) {
            throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }
    }
}
