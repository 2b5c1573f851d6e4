/*
 * A local broadcast receiver is registered in onViewCreated and removed in onDestroyView, so
 * onLocalBroadcast is only called while the view exists and gets the action_type extra with the
 * intent. showLoading passes straight to the base class's loading state.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Base of the card verification steps (OTP, phone): receives the app's local broadcasts while its
 * view exists (onLocalBroadcast gets the broadcast's action type) and drives the host's loader.
 */
abstract class BaseCardOtpFragment : BaseAnalyticsFragment() {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or a broadcast without that extra reaches subclasses with a null
            // action.
            onLocalBroadcast(intent?.getStringExtra("team.okash.action.broadcast.action_type"), intent)
        }
    }

    open fun onLocalBroadcast(action: String?, intent: Intent?) {
    }

    fun showLoading(show: Boolean) {
        setLoadingState(show)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LocalBroadcastManager.getInstance(view.context)
            .registerReceiver(receiver, IntentFilter("team.okash.action.broadcast"))
    }

    override fun onDestroyView() {
        // Pairs with the registration in onViewCreated; a recreated view registers the same
        // receiver object again.
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(receiver) }
        super.onDestroyView()
    }
}
