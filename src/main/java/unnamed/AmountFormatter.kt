/*
 * Formats naira amounts and percentages from doubles or numeric text. Text goes through
 * parseAmount, which falls back to a default of 0.0 when it can't parse. formatAmount then rounds
 * up to a whole number with comma grouping. The spannable variants shrink the leading characters
 * to half size and apply VerticallyCenteredSpan to the same range.
 */
package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import java.text.DecimalFormat
import kotlin.math.ceil

object AmountFormatter {
    /**
     * The pattern groups digits in threes and shows no fraction digits.
     */
    private val decimalFormat = DecimalFormat(",###")

    /**
     * Rounding is ceil, applied before formatting: 1234.01 gives "1,235", and -1.5 gives "-1".
     */
    fun formatAmount(amount: Double): String = decimalFormat.format(ceil(amount))

    /**
     * 解析 money 文本，返回 double 数值，解析失败时返回 default
     * @param money 金额文本，可能含以下情况：
     *              1. 正常数字：1,234 (解析失败)
     *              2. 数字：1234    -> 1234
     */
    fun parseAmount(money: String?, default: Double = 0.0, strict: Boolean = false): Double = try {
        money!!.toDouble()
    } catch (err: NumberFormatException) {
        // In strict mode with debug logging on, a parse failure throws IllegalStateException
        // through error(); otherwise the default is returned.
        if (strict && DebugLog.isDebugEnabled()) {
            error("should never happen")
        }
        default
    }

    /**
     *  输入金额为不带农金符号的浮点数
     *  返回： 形如“₦ ***,***”
     */
    fun formatNairaPrefixed(money: String): String {
        // Example: "1234.5" gives ceil 1235, so "₦ 1,235"; unparsable text gives "₦ 0".
        return "₦ ${formatAmount(parseAmount(money))}"
    }

    /**
     * 输入: 浮点数
     * 返回： 9%/24%等
     */
    fun formatPercentage(money: String): String {
        // Example: "9.2" gives "10%", since the value is also rounded up.
        return  formatAmount(parseAmount(money)) + "%"
    }

    /**
     * 输入: 不带农金符号的double类型，返回形如“₦123,456”的结果
     */
    fun formatNaira(amount: Double): String = "₦" + formatAmount(amount)

    /**
     * 输入金额为不带农金符号的浮点数
     */
    fun formatNairaFromText(money: String): String = formatNaira(parseAmount(money))

    /**
     * 格式化金额为农金记号，货币记号为1/2字体大小
     */
    fun spannableNaira(amount: Double): SpannableString {
        // The span range 0 to 1 covers only the leading ₦ sign.
        var result = SpannableString(formatNaira(amount))
        //设置货币记号字体大小为原始字体大小的一半
        result.setSpan(RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        result.setSpan(VerticallyCenteredSpan(),0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return result
    }

    /**
     * 输入金额为不带农金符号的浮点数
     */
    fun spannableNairaFromText(money: String): SpannableString {
        var result = SpannableString(formatNairaFromText(money))
        result.setSpan(RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        result.setSpan(VerticallyCenteredSpan(),0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return result
    }

    /**
     * Spans cover the first three characters, so off needs at least three characters or setSpan
     * throws IndexOutOfBoundsException.
     */
    fun spannableDiscount(off: String): SpannableString {
        val spannableDiscount = SpannableString(off)
        //FIXME 只处理00%、000显示类型，
        spannableDiscount.setSpan(RelativeSizeSpan(0.5f), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableDiscount.setSpan(VerticallyCenteredSpan(),0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableDiscount
    }

    /**
     * just append naira sign to text when amount < 1, otherwise format it
     */
    fun formatNairaOrRaw(money: String): String {
        // Values below 1.0 keep the raw text: "0.5" gives "₦0.5", and unparsable "abc" parses to
        // 0.0, so it gives "₦abc"; "12.3" gives "₦13".
        return if (parseAmount(money) < 1.0) {
            "₦$money"
        } else {
            "₦${formatAmount(parseAmount(money))}"
        }
    }

    /**
     * 输入金额为不带农金符号的浮点数
     * @param money 例如 615000.0
     * 返回  ***,*** ₦ , 如： 9,999,999 ₦
     */
    fun formatNairaSuffixed(money: String): String {
        // Example: "615000.0" gives "615,000 ₦".
        return "${formatAmount(parseAmount(money))} ₦"
    }
}
