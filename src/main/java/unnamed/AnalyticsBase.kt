package unnamed

import android.app.Activity

/**
 * Settings of one analytics module, read by its AnalyticsClient.
 */
abstract class AnalyticsBase {

    /**
     * While false, logEvent drops events.
     */
    open fun isEnabled(): Boolean = true

    /**
     * A pause of an activity that is not ignored sends the events still waiting.
     */
    open fun isActivityIgnored(activity: Activity): Boolean = false

    /**
     * Whether the waiting events (their count) make a batch to send now.
     */
    open fun shouldReport(totalExpend: Int): Boolean = totalExpend > 0
}
