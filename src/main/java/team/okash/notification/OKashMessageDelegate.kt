/*
 * Receives push messages through the shared receiver delegate and passes each map, retyped with
 * nullable keys and values, to OKashMessageDispatcher.handleMessage, ignoring the Boolean it
 * returns.
 */
package team.okash.notification

import android.content.Context
import com.bridenia.cash.credit.okash.common.notification.MessageReceiverDelegate

class OKashMessageDelegate : MessageReceiverDelegate() {

    override fun receivedMessage(context: Context, message: Map<String, String>) {
        OKashMessageDispatcher.handleMessage(context, message as Map<String?, String?>)
    }
}
