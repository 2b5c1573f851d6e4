/*
 * Sends intents through the app-local LocalBroadcastManager, always under one fixed action string.
 * The helpers differ only in whether they add a message-type extra and a message extra.
 */
package unnamed

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * 本地广播
 */
object BroadcastHelper {

    /**
     * 发送自定义 Intent 广播
     */
    fun sendBroadcast(intent: Intent) {
        // Overwrites any action the caller had already set on the intent.
        val lbm = LocalBroadcastManager.getInstance(ApplicationHolder.application)
        intent.action = "team.okash.action.broadcast"
        lbm.sendBroadcast(intent)
    }

    /**
     * 基础广播
     */
    fun sendActionType(msgType: String) {
        val lbm = LocalBroadcastManager.getInstance(ApplicationHolder.application)
        val intent = Intent("team.okash.action.broadcast")
        intent.putExtra("team.okash.action.broadcast.action_type", msgType)
        lbm.sendBroadcast(intent)
    }

    /**
     * 拓展广播
     */
    fun sendBroadcastWithType(msgType: String, intent: Intent) {
        val lbm = LocalBroadcastManager.getInstance(ApplicationHolder.application)
        intent.action = "team.okash.action.broadcast"
        intent.putExtra("team.okash.action.broadcast.action_type", msgType)
        lbm.sendBroadcast(intent)
    }

    /**
     * Goes through sendBroadcast, which sets the same action again; the error text travels in its
     * own extra next to the logout type.
     */
    fun sendLogout(errorMsg: String) {
        val intent = Intent("team.okash.action.broadcast")
        intent.putExtra("team.okash.action.broadcast.action_type", "team.okash.action.broadcast.logout")
        intent.putExtra("team.okash.action.broadcast.action_msg", errorMsg)
        sendBroadcast(intent)
    }
}
