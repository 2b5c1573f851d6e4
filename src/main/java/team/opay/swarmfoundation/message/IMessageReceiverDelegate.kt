/*
 * Receiver contract: matchType gives the string type this delegate handles, and messages come in
 * as mutable string key-value maps.
 */
package team.opay.swarmfoundation.message

import android.content.Context
import team.opay.KeepNoProguard

interface IMessageReceiverDelegate : KeepNoProguard{

    fun matchType(): String

    /**
     *  给指定的 matchType 过来消息
     */
    fun receivedMessage(context: Context, msgData: MutableMap<String, String>)
}
