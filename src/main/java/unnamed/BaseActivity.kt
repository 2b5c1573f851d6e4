/*
 * Base screen that listens to app-wide local broadcasts and EventBus events for its lifetime and
 * owns a DialogManager. Receivers and the bus are registered in onCreate and released in
 * onDestroy. A broadcast whose action type is logout goes to onLogout, and any other type,
 * including none, goes to onBroadcastAction, which subclasses override.
 */
package unnamed

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import org.greenrobot.eventbus.EventBus

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import com.bridenia.cash.credit.okash.common.dialog.DialogManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity(contentLayoutId: Int) : BaseLayoutActivity(contentLayoutId) {

    val dialogManager = DialogManager()

    open fun onLogout(it: Intent) {
        logTagged("logout", it)
    }

    fun registerReceivers() {
        LocalBroadcastManager.getInstance(this).apply {
            registerReceiver(actionReceiver, IntentFilter("team.okash.action.broadcast"))
        }
        EventBus.getDefault().register(this)
    }


    fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).apply {
            unregisterReceiver(actionReceiver)
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only broadcasts with the filter's action arrive here, and the action_type extra picks the
     * handler.
     */
    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent.log()
            val actionType = intent?.getStringExtra("team.okash.action.broadcast.action_type")
            when (actionType) {
                "team.okash.action.broadcast.logout" -> {
                    // A matching action type could only come from a non-null intent, so the
                    // assertion holds here.
                    onLogout(intent!!)
                }
                else -> {
                    onBroadcastAction(actionType, intent)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerReceivers()
        dialogManager.attachHost(this)
        dialogManager.markVisible()
    }

    /**
     * A dialog queued while the state was saved is shown once the screen is back.
     */
    override fun onResume() {
        super.onResume()
        dialogManager.markVisible()
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy pairs each registration made in onCreate, so
        // EventBus keeps no reference to a finished activity.
        unregisterReceivers()
        dialogManager.release()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(busEvent: BusEvent) {
    }

    open fun onBroadcastAction(actionType: String?, intent: Intent?) {

    }
}
