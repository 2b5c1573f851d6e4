/*
 * Chooses label colours from a fixed text-to-ARGB table, and derives a faint rounded background
 * from the same colour.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Colours of the loan status label of the loan history rows, chosen by the status text
 * (repaying, overdue, cleared, failed; case ignored). Unknown statuses get no colour (null), so the
 * row keeps its layout colour.
 */
object LoanStatusStyle {

    /**
     * Trimming and lower-casing make " Overdue " match "overdue"; null or unknown text gives null.
     */
    private fun statusColor(status: String?): Long? = when (status?.trim()?.lowercase()) {
        "repaying", "disbursing", "pending" -> 0xFFFF9800
        "overdue", "failed" -> 0xFFE53935
        "cleared", "repaid", "paid" -> 0xFF43A047
        else -> null
    }

    /** The ARGB text colour of [status], or null to keep the current one. */
    fun statusTextColor(status: String?): Long? = statusColor(status)

    /** A rounded tint (the text colour at low alpha) behind the label, or null for no background. */
    fun statusBackground(status: String?): Drawable? {
        val color = statusColor(status) ?: return null
        return GradientDrawable().apply {
            // This is a 4dp corner radius, converted to pixels for the running device.
            cornerRadius = dpToPx(4f, ApplicationHolder.application)
            // The alpha is replaced with 0x1F; for example, 0xFFE53935 becomes 0x1FE53935, about
            // 12% opacity, which fits in an Int.
            setColor(((color and 0x00FFFFFF) or 0x1F000000).toInt())
        }
    }
}
