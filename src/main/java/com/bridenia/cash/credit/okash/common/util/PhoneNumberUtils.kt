/*
 * Phone-number check as a String extension. It strips the text to digits, drops the dialling code
 * and any trunk zeros, then applies a length rule chosen per country.
 */
package com.bridenia.cash.credit.okash.common.util

import com.bridenia.cash.credit.okash.common.provider.channel.Country

/**
 * True when this text is a mobile number of [country]: its digits, without the country's dialling
 * code and without leading zeros, make a national number of the country's length ("0803 123 4567",
 * "8031234567" and "+2348031234567" are all valid for Nigeria).
 */
fun String.isValidPhoneNumber(country: Country = Country.getDefault()): Boolean {
    // Spaces, "+", brackets and dashes are dropped: "+234 803-123" becomes "234803123".
    var digits = filter { it.isDigit() }
    val dialCode = country.phoneRegionalCode.toString()
    // The code is removed only from strings longer than 10 digits. "+2348031234567" gives
    // "2348031234567", which starts with "234" and becomes "8031234567", while a 10-digit national
    // number keeps its digits.
    if (digits.length > 10 && digits.startsWith(dialCode)) {
        digits = digits.substring(dialCode.length)
    }
    // "08031234567" becomes "8031234567". An input of only zeros becomes "", which fails every
    // length rule.
    digits = digits.trimStart('0')
    // No else branch, so every Country must have a branch here; a new value will not compile until
    // one is added.
    return when (country) {
        // Nigerian mobile numbers: 10 digits after the trunk 0, starting 7, 8 or 9.
        Country.NIGERIA -> digits.length == 10 && digits[0] in '7'..'9'
        Country.MEXICO -> digits.length == 10
        Country.OTHER -> digits.length == 9
    }
}
