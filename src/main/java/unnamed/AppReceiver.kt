/*
 * Broadcast receiver whose onReceive ignores every intent it receives.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AppReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // 不处理广播
    }
}
