/*
 * Both results keep the larger input scale, so "10" minus "2.50" gives "7.50", and negatives come
 * out plainly, as in "1" minus "3" giving "-2".
 */
package unnamed

import java.math.BigDecimal

/**
 * Money subtraction on decimal text, exact to the last digit (no binary floating-point error):
 * "5000.0" minus "500.0" gives "4500.0". Text that is not a number counts as 0.
 */
object AmountSubtractor {

    fun subtract(minuend: String, subtrahend: String): String =
        toDecimal(minuend).subtract(toDecimal(subtrahend)).toPlainString()

    /**
     * Surrounding spaces are trimmed; text such as "abc" becomes 0, so "abc" minus "5" gives "-5".
     */
    private fun toDecimal(value: String): BigDecimal =
        value.trim().toBigDecimalOrNull() ?: BigDecimal.ZERO
}
