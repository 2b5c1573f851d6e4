/*
 * Sends named analytics events with key/value properties through one AnalyticsClient built in
 * init. init must run before any send, because both fields are lateinit and would throw if read
 * earlier. trackEvent prefixes the module name, adds that name as a bzp property and delegates to
 * sendEvent, which also logs each event locally.
 */
package unnamed

import android.app.Activity
import android.content.Context
import team.okash.analytics.OPayAnalyticsData

object AnalyticsManager2 : AnalyticsBase() {
    override fun isEnabled() = true

    private lateinit var moduleName: String

    private lateinit var analytics: AnalyticsClient

    fun init(context: Context, moduleName: String) = apply {
        AnalyticsManager2.analytics =
            AnalyticsClient.create(context, moduleName, AnalyticsManager2, OPayAnalyticsData())
        AnalyticsManager2.moduleName = moduleName
    }

    override fun isActivityIgnored(activity: Activity) = false

    fun sendEvent(action: String, vararg props: Pair<String, Any?>) {
        // Flattens the pairs into alternating key and value slots, so ("a" to 1, "b" to null)
        // becomes ["a", 1, "b", null].
        val result = arrayOfNulls<Any>(props.size * 2).apply {
            props.forEachIndexed { k, pair ->
                this[2 * k] = pair.first
                this[2 * k + 1] = pair.second
            }
        }
        analytics.logEvent(action, timestamp, *result)
        logTagged("HuoshanManager  $action  ==>", props)
    }

    val timestamp: Long get() = System.currentTimeMillis()

    /**
     * With moduleName "loan", trackEvent("click", "x" to 1) sends "loan_click" with x = 1 and bzp
     * = "loan".
     */
    fun trackEvent(action: String, vararg params: Pair<String, Any?>) =
        sendEvent(
            action = "${moduleName}_$action",
            *params,
            "bzp" to moduleName
        )

    /**
     * Reports only once totalExpend reaches 50, so 49 returns false and 50 returns true.
     */
    override fun shouldReport(totalExpend: Int) = totalExpend >= 50
}
