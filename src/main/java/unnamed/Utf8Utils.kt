/*
 * UTF-8 and hex helpers over okio types; the Suppress lets commonWriteTo read the internal data
 * array of ByteString. scanCharCount walks UTF-8 bytes one code point at a time and validates each
 * sequence. It returns either the UTF-16 length of the requested prefix or -1. The charCount,
 * hexDigitValue and hexDigits wrappers expose the same logic under JVM-visible names.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import okio.Buffer
import okio.ByteString

internal object Utf8Utils {
    /**
     * Lowercase digits indexed by nibble value, 0 to 15.
     */
    @JvmField
    val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

    @JvmStatic
    fun commonWriteTo(
        byteString: ByteString,
        buffer: Buffer,
        offset: Int,
        byteCount: Int
    ) {
        // Writes straight from the backing array, without first copying the ByteString; offset and
        // byteCount must lie inside data.
        buffer.write(byteString.data, offset, byteCount)
    }

    // Returns the number of UTF-16 chars before the given code point index,
    // or -1 if the bytes are malformed or contain a disallowed control character.
    @JvmStatic
    fun scanCharCount(
        data: ByteArray,
        codePointCount: Int
    ): Int {
        // codePoints counts the decoded code points and charCount their UTF-16 length; each pass
        // decodes one sequence starting at index.
        val limit = data.size
        var index = 0
        var charCount = 0
        var codePoints = 0
        while (index < limit) {
            val b0 = data[index].toInt()
            var codePoint: Int
            // A non-negative signed byte is ASCII: one byte and one char.
            if (b0 >= 0) {
                codePoint = b0
                index++
            } else {
                when {
                    // The signed shifts test the high bits of the lead byte: 110xxxxx starts two
                    // bytes, 1110xxxx three and 11110xxx four, and any other lead fails.
                    b0 shr 5 == -2 -> {
                        val b2 = index + 1
                        if (limit <= b2) {
                            // Each failure first checks whether the requested count was already
                            // reached, so bad bytes after the prefix still yield its length.
                            if (codePoints == codePointCount) return charCount
                            return -1
                        }
                        // b1 reads the lead byte again, and each continuation byte must match
                        // 10xxxxxx.
                        val b1 = data[index].toInt()
                        val b3 = data[b2].toInt()
                        if ((b3 and 0xc0) != 0x80) {
                            if (codePoints == codePointCount) return charCount
                            return -1
                        }
                        codePoint = b3 xor 0xf80 xor (b1 shl 6)
                        // Values below the range that a two-byte form covers are overlong
                        // encodings and are rejected.
                        if (codePoint < 0x80) {
                            if (codePoints == codePointCount) return charCount
                            return -1
                        }
                        index += 2
                    }

                    b0 shr 4 == -2 -> {
                        val b3 = index + 2
                        if (limit <= b3) {
                            if (codePoints == codePointCount) return charCount
                            return -1
                        }
                        val b1 = data[index].toInt()
                        val b2 = data[index + 1].toInt()
                        if (b2 and 0xc0 != 0x80) {
                            if (codePoints == codePointCount) return charCount
                            return -1
                        }
                        val b4 = data[b3].toInt()
                        if (b4 and 0xc0 != 0x80) {
                            if (codePoints == codePointCount) return charCount
                            return -1
                        }
                        codePoint = b4 xor 0xfffe1f80.toInt() xor (b2 shl 6) xor (b1 shl 12)
                        // A three-byte form must reach 0x0800 and may not encode a surrogate.
                        if (codePoint < 0x0800) {
                            if (codePoints == codePointCount) return charCount
                            return -1
                        }
                        if (codePoint in 0xd800..0xdfff) { // Surrogate half.
                            if (codePoints == codePointCount) return charCount
                            return -1
                        }
                        index += 3
                    }

                    b0 shr 3 == -2 -> {
                        val b4 = index + 3
                        if (limit <= b4) {
                            if (codePoints == codePointCount) return charCount
                            return -1
                        }
                        val b1 = data[index].toInt()
                        val b3 = data[index + 1].toInt()
                        if (b3 and 0xc0 != 0x80) {
                            if (codePoints == codePointCount) return charCount
                            return -1
                        }
                        val b2 = data[index + 2].toInt()
                        if (b2 and 0xc0 != 0x80) {
                            if (codePoints == codePointCount) return charCount
                            return -1
                        }
                        val b5 = data[b4].toInt()
                        if (b5 and 0xc0 != 0x80) {
                            if (codePoints == codePointCount) return charCount
                            return -1
                        }
                        codePoint = b5 xor (0x381f80 xor (b2 shl 6) xor (b3 shl 12) xor (b1 shl 18))
                        when {
                            // A four-byte form must land between 0x10000 and 0x10ffff.
                            codePoint > 0x10ffff -> {
                                if (codePoints == codePointCount) return charCount
                                return -1
                            }
                            codePoint in 0xd800..0xdfff -> { // Surrogate half.
                                if (codePoints == codePointCount) return charCount
                                return -1
                            }
                            codePoint < 0x10000 -> {
                                if (codePoints == codePointCount) return charCount
                                return -1
                            }
                        }
                        index += 4
                    }

                    else -> {
                        if (codePoints == codePointCount) return charCount
                        return -1
                    }
                }
            }
            if (codePoints++ == codePointCount) return charCount
            // Control characters other than LF and CR, and U+FFFD, make the whole scan fail.
            if (codePoint != 0x000a && // line-feed
                codePoint != 0x000d && // carriage-return
                (codePoint in 0x0000..0x001f || codePoint in 0x007f..0x009f) ||
                codePoint == 0xfffd
            ) {
                return -1
            }
            // Code points from 0x10000 up need a surrogate pair and count as two chars, so "a"
            // followed by U+1F600 counts 3.
            charCount += if (codePoint < 0x10000) 1 else 2
        }
        // Reached only when the data holds no more code points than requested, giving the full
        // UTF-16 length; empty data gives 0.
        return charCount
    }

    /**
     * Accepts either letter case, so 'b' and 'B' both give 11, and any other character throws.
     */
    @JvmStatic
    fun parseHexDigit(c: Char): Int {
        return when (c) {
            in '0'..'9' -> c - '0'
            in 'a'..'f' -> c - 'a' + 10
            in 'A'..'F' -> c - 'A' + 10
            else -> throw IllegalArgumentException("Unexpected hex digit: $c")
        }
    }

    /**
     * Extension form of scanCharCount, exported to Java as charCount.
     */
    @JvmName("charCount")
    @JvmStatic
    fun ByteArray.commonCharCount(
        charCount: Int
    ) = scanCharCount(this, charCount)

    @JvmName("hexDigitValue")
    @JvmStatic
    fun Char.commonHexDigitValue() = parseHexDigit(this)

    /**
     * Returns the shared array itself, so a caller that writes into it changes HEX_DIGITS for
     * every user.
     */
    @JvmName("hexDigits")
    @JvmStatic
    fun hexDigits() = HEX_DIGITS
}
