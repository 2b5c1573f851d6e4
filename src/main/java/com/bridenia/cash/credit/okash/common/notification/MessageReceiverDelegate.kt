package com.bridenia.cash.credit.okash.common.notification

import android.content.Context

import com.bridenia.cash.credit.okash.core.spi.KeepNoProguard

/**
 * Implementations receive each incoming message's data as a map of string keys to string values.
 */
abstract class MessageReceiverDelegate : KeepNoProguard {
    /**
     * Called when a message is received.
     *
     * @param message The message's key-value data.
     */
    abstract fun receivedMessage(context: Context, message: Map<String, String>)
}
