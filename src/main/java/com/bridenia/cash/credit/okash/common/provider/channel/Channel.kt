/*
 * Holds a process-wide country, fixed to NIGERIA, and a channel string taken lazily from that
 * country.
 */
package com.bridenia.cash.credit.okash.common.provider.channel

object Channel {
    private val channelProvider = lazy { country.channel }
    private val countryProvider = lazy { Country.NIGERIA }

    val channel: String by channelProvider
    val country: Country by countryProvider
}
