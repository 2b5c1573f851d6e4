package unnamed

import android.content.Intent

/**
 * A BaseActivity whose screens react to the app's local broadcast actions (card bound, status
 * changed, ...) through onActionReceived.
 */
abstract class OKashActionBaseActivity(contentLayoutId: Int) : BaseActivity(contentLayoutId) {

    open fun onActionReceived(action: String?, intent: Intent?) {
    }

    override fun onBroadcastAction(actionType: String?, intent: Intent?) {
        super.onBroadcastAction(actionType, intent)
        onActionReceived(actionType, intent)
    }
}
