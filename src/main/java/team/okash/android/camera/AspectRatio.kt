/*
 * Immutable ratio that is always built reduced through of, so equal ratios are equal objects:
 * 1920x1080 and 1280x720 both become 16:9. Ordering uses the float value, and hashCode agrees with
 * equals.
 */
package team.okash.android.camera

/** A width:height ratio in lowest terms (camera sizes are landscape, so x >= y for them). */
class AspectRatio private constructor(val x: Int, val y: Int) : Comparable<AspectRatio> {

    /**
     * Reduces width and height and compares the result: 1920x1080 has a gcd of 120, giving 16:9. A
     * 0x0 size has a gcd of 0 and never matches.
     */
    fun matches(width: Int, height: Int): Boolean {
        val gcd = gcd(width, height)
        return gcd != 0 && x == width / gcd && y == height / gcd
    }

    /**
     * 4:3 gives about 1.333 and 16:9 about 1.778; a 0:0 ratio gives NaN.
     */
    fun toFloat(): Float = x.toFloat() / y

    /**
     * Orders by value, so 4:3 sorts before 16:9.
     */
    override fun compareTo(other: AspectRatio): Int = toFloat().compareTo(other.toFloat())

    override fun equals(other: Any?): Boolean = other is AspectRatio && other.x == x && other.y == y

    /**
     * x with its two 16-bit halves swapped, XORed with y; it uses the same fields as equals.
     */
    override fun hashCode(): Int = y xor ((x shl (Integer.SIZE / 2)) or (x ushr (Integer.SIZE / 2)))

    override fun toString(): String = "$x:$y"

    companion object {
        @JvmStatic
        fun of(width: Int, height: Int): AspectRatio {
            val gcd = gcd(width, height)
            // The gcd is 0 only when both sides are 0, and division by it must be avoided.
            return if (gcd == 0) AspectRatio(width, height) else AspectRatio(width / gcd, height / gcd)
        }

        private fun gcd(a: Int, b: Int): Int {
            // abs makes the gcd positive, so signs stay with x and y after dividing.
            var m = Math.abs(a)
            var n = Math.abs(b)
            while (n != 0) {
                val c = m % n
                m = n
                n = c
            }
            return m
        }
    }
}
