/*
 * Forwards every local broadcast action the base activity receives to an overridable hook.
 */
package unnamed

import android.content.Intent
import team.okash.base.OKashBaseActivity

/**
 * An OKashBaseActivity whose screens react to the app's local broadcast actions (card bound, status
 * changed, ...) through onActionReceived.
 */
abstract class OKashActionBaseActivity(contentLayoutId: Int) : OKashBaseActivity(contentLayoutId) {

    open fun onActionReceived(action: String?, intent: Intent?) {
    }

    /**
     * The base handling runs first, so the subclass hook sees the action after OKashBaseActivity
     * has dealt with it.
     */
    override fun onBroadcastAction(actionType: String?, intent: Intent?) {
        super.onBroadcastAction(actionType, intent)
        onActionReceived(actionType, intent)
    }
}
