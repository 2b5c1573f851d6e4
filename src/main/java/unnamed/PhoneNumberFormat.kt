package unnamed

/**
 * The phone number as sent to the server and used in preference keys: digits only, so spaces,
 * dashes, brackets and a leading "+" are dropped ("+234 803-123" -> "234803123").
 */
fun formatPhoneNumber(phone: String): String = phone.filter { it.isDigit() }
