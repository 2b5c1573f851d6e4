/*
 * Masking helpers replace all but the last characters with asterisks, and toSpanned parses HTML
 * markup.
 */
package unnamed

import android.text.Html
import android.text.Spanned

fun String.maskAllButLast4(): String {
    if (length <= 4) return this
    return StringBuilder().apply {
        // For "12345678" this appends four asterisks, giving "****5678"; strings of four or fewer
        // characters return unchanged.
        for (i in 1..this@maskAllButLast4.length - 4) {
            append('*')
        }
    }.append(this.substring(this.length - 4)).toString()
}

fun String.maskAllButLast3(): String {
    if (length <= 3) return this
    return StringBuilder().apply {
        for (i in 1..this@maskAllButLast3.length - 3) {
            append('*')
        }
    }.append(this.substring(this.length - 3)).toString()
}

fun String.toSpanned(): Spanned = Html.fromHtml(this)
