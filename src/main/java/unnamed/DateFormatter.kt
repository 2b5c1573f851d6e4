/*
 * Formats epoch-millisecond timestamps as English day-month-year text, optionally with 12-hour
 * time and AM/PM; null gives an empty string.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatter {
    private val sdf = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
    private val sdft = SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH)

    fun formatDate(time: Long?): String {
        if (time == null) return ""
        return sdf.format(time)
    }

    fun formatDateTime(time: Long?): String {
        if (time == null) return ""
        return sdft.format(time)
    }
}
