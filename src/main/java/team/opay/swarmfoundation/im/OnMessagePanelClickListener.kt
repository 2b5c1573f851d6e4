/*
 * Listener contract pairing an integer message type with a click handler that gets a Context and
 * Intent data.
 */
package team.opay.swarmfoundation.im

import android.content.Context
import android.content.Intent
import team.opay.KeepNoProguard

interface OnMessagePanelClickListener:KeepNoProguard {
    fun getMessageType(): Int

    fun onClick(context: Context, data: Intent)
}
