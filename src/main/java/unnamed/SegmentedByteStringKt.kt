/*
 * Maps a byte position in an okio SegmentedByteString to its segment index by binary search over
 * the first segments.size entries of its directory. Each directory entry is compared against pos +
 * 1, and an absent value is turned back into its insertion point.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import okio.SegmentedByteString

/** Returns the index of `value`, or `-(insertion point) - 1` if it is absent. */
internal fun IntArray.binarySearch(value: Int, fromIndex: Int, toIndex: Int): Int {
    var left = fromIndex
    var right = toIndex - 1
    while (left <= right) {
        // The unsigned shift halves the sum without overflowing into a negative index.
        val mid = (left + right) ushr 1
        val midVal = this[mid]
        when {
            midVal < value -> left = mid + 1
            midVal > value -> right = mid - 1
            else -> return mid
        }
    }
    // Encodes the insertion point; for example, searching 5 in [3, 7] ends with left = 1 and
    // returns -2.
    return -left - 1
}

internal fun SegmentedByteString.segment(pos: Int): Int {
    // With directory values 3 and 7: pos 2 searches for 3 and finds index 0; pos 3 searches for 4,
    // gets -2, and inv() gives segment 1.
    val i = directory.binarySearch(pos + 1, 0, segments.size)
    return if (i >= 0) i else i.inv()
}
