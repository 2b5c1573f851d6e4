/*
 * Relays each local broadcast action to the onAction hook once OKashBaseActivity has handled it.
 */
package unnamed

import android.content.Intent
import team.okash.base.OKashBaseActivity

/**
 * An OKashBaseActivity whose screens react to the app's local broadcast actions through onAction.
 */
abstract class OKashCommonActivity(contentLayoutId: Int) : OKashBaseActivity(contentLayoutId) {

    /**
     * Empty by default, so subclasses override it only for actions they need.
     */
    open fun onAction(action: String?, intent: Intent?) {
    }

    override fun onBroadcastAction(actionType: String?, intent: Intent?) {
        super.onBroadcastAction(actionType, intent)
        onAction(actionType, intent)
    }
}
