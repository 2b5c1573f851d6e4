/*
 * Lists the supported countries, each with a dialing prefix, a short code, a lowercase name and a
 * channel tag; getDefault returns NIGERIA.
 */
package com.bridenia.cash.credit.okash.common.provider.channel

public enum class Country(public val phoneRegionalCode: Int, public val code: String, public val countryName: String, public val channel: String) {
    NIGERIA(234, "NG", "nigeria", "app"),
    MEXICO(52, "MX", "mexico", "mexico"),
    OTHER(254, "OTHER","other","other");

    public companion object{
        public fun getDefault(): Country = NIGERIA
    }
}
