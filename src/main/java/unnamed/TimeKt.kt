package unnamed

import java.util.Date

/**
 * The current time, as shown on status sheets.
 */
fun currentDate(): Date = Date()
