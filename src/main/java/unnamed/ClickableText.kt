/*
 * Pairs a string with a ClickableSpan; toString prints the label ClickableSpanText.
 */
package unnamed

import android.text.style.ClickableSpan

data class ClickableText(
    val text: String,
    val clickableSpan: ClickableSpan
) {
    override fun toString(): String =
        "ClickableSpanText(text=$text, clickableSpan=$clickableSpan)"
}
