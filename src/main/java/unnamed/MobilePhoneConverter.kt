package unnamed

/**
 * A phone number as read from the contacts book, for the contact fields: spaces, dashes and
 * brackets dropped, a leading "+" kept ("+234 (803) 123-4567" -> "+2348031234567").
 */
fun convertMobilePhone(phone: String?): String = phone?.filter { it.isDigit() || it == '+' } ?: ""
