/*
 * Keeps each home tab on the default EventBus from onCreate to onDestroy, and both steps are
 * guarded so repeated calls do no harm.
 */
package unnamed

import android.os.Bundle
import org.greenrobot.eventbus.EventBus

/**
 * A tab page of the home screen. Tabs are hidden rather than destroyed when another tab is chosen,
 * so the page stays registered on the EventBus for its whole life (its @Subscribe methods keep
 * receiving while hidden). On BaseAnalyticsFragment for the host's loader and error sheet.
 */
abstract class BaseTabFragment : BaseAnalyticsFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        // The check lets onDestroy run even when registration never happened, for instance if
        // onCreate failed before it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
