/*
 * Registers the selfie fragments on the default EventBus when they are created and unregisters
 * them when they are destroyed, so their subscribers only run during that span.
 */
package unnamed

import android.os.Bundle
import org.greenrobot.eventbus.EventBus

/**
 * The base of the selfie (liveness) fragments: they hear the picture confirmed on the preview
 * screen (PictureConfirmEvent) through EventBus while they exist.
 */
abstract class BaseLivenessFragment : BaseAnalyticsFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus refuses a second registration of the same subscriber, so the check keeps a
        // re-run of onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
