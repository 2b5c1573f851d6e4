/*
 * Each logEvent builds a JSON event from the action, timestamp, generator fields and caller pairs,
 * appends it to a shared pending list capped at 500, and flushes when the base says the count is
 * enough. A flush copies and empties the list under its lock and uploads on the disk IO executor;
 * on failure it puts the batch back at the front, so order is kept. The create factory also
 * flushes whenever an activity that the base does not ignore pauses. Every access to pending is
 * synchronized because callers of logEvent and the executor thread touch it concurrently.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.reflect.Method
import org.json.JSONArray
import org.json.JSONObject
import team.opay.library.service.analytics.ScopeExecutors
import team.opay.library.service.data.IAnalyticsCommonDataGenerator
import team.opay.library.service.data.IAnalyticsDataGenerator
import team.opay.library.service.data.IAnalyticsEventsDataGenerator

/**
 * Collects the events of one module and uploads them in batches to the tracker
 * (TrackerApiClient, POST /tracker/event/v2) as `{"module": .., "events": [..]}`. Each event holds
 * "event" (the action), "ts" (milliseconds), the common fields of the data generator under their
 * MethodProperty names (uid, dsc, gid, ...) and the caller's properties.
 */
class AnalyticsClient private constructor(
    private val context: Context,
    private val moduleName: String,
    private val base: AnalyticsBase,
    private val dataGenerator: IAnalyticsDataGenerator
) {
    /**
     * Oldest event first, so removeAt(0) always drops the oldest.
     */
    private val pending = ArrayList<JSONObject>()
    private val executor = ScopeExecutors().diskIO

    /**
     * Generator methods and the property name each is sent under. A MethodProperty on the
     * implementing method wins over the interface's; an empty name leaves the field out.
     */
    private val fields: List<Pair<Method, String>> by lazy {
        (IAnalyticsCommonDataGenerator::class.java.methods + IAnalyticsEventsDataGenerator::class.java.methods)
            .distinctBy { it.name }
            .mapNotNull { method ->
                val own = runCatching {
                    // getMethod(name) finds only a public method of that name without parameters;
                    // if there is none, it throws and the interface's annotation is used.
                    dataGenerator.javaClass.getMethod(method.name).getAnnotation(MethodProperty::class.java)
                }.getOrNull()
                val name = (own ?: method.getAnnotation(MethodProperty::class.java))?.name
                // Methods with parameters are skipped because invoke passes no arguments; a getter
                // annotated with the name "uid" gives the pair (method, "uid").
                if (name.isNullOrEmpty() || method.parameterTypes.isNotEmpty()) null else method to name
            }
    }

    /**
     * keyValues alternate key and value: ["a", 1, "b", null]. Null values are left out.
     */
    fun logEvent(action: String, timestamp: Long, vararg keyValues: Any?) {
        if (!base.isEnabled()) return
        val event = JSONObject()
        event.put("event", action)
        event.put("ts", timestamp)
        for ((method, name) in fields) {
            // Each getter is called per event, so its values are those at the moment of logging; a
            // getter that throws or returns null leaves its field out.
            runCatching { method.invoke(dataGenerator) }.getOrNull()?.let { event.put(name, it) }
        }
        // Runs after the generator fields, so a caller key equal to a field name overwrites it; a
        // trailing key without a value is ignored, so ("a", 1, "b") sends only a=1.
        for (i in 0 until keyValues.size / 2) {
            val value = keyValues[2 * i + 1] ?: continue
            event.put(keyValues[2 * i].toString(), value)
        }
        // The size is read inside the lock, so shouldReport sees the count that includes this
        // event.
        val size = synchronized(pending) {
            pending.add(event)
            // The oldest events go when the tracker stays out of reach.
            while (pending.size > MAX_PENDING) pending.removeAt(0)
            pending.size
        }
        // With the default rule (count above 0), every event triggers a flush, and each flush
        // sends whatever is pending at that moment.
        if (base.shouldReport(size)) flush()
    }

    /**
     * Sends everything waiting, off the calling thread. A failed batch is put back in front.
     */
    fun flush() {
        val batch = synchronized(pending) {
            // Returning inside synchronized releases the lock, so an empty list starts no upload.
            if (pending.isEmpty()) return
            // Copying and clearing under one lock means events logged during the upload go into
            // the emptied list and are not sent twice.
            ArrayList(pending).also { pending.clear() }
        }
        executor.execute {
            val sent = try {
                val body = JSONObject().put("module", moduleName).put("events", JSONArray(batch))
                val response = TrackerApiClient.uploadEvent(context, body.toString())
                // Success needs an HTTP 2xx and no error in the body; a 2xx without a body also
                // counts as sent.
                response.isSuccessful && response.body()?.error == null
            } catch (e: Throwable) {
                logTagged("AnalyticsClient", "upload failed: $e")
                false
            }
            if (!sent) synchronized(pending) {
                // Events logged meanwhile stay behind the returned batch, and the cap trims from
                // the front: 480 returned plus 30 new leave the newest 500.
                pending.addAll(0, batch)
                while (pending.size > MAX_PENDING) pending.removeAt(0)
            }
        }
    }

    companion object {
        /**
         * Applied both after each logged event and after a failed batch is put back.
         */
        private const val MAX_PENDING = 500

        fun create(
            context: Context,
            moduleName: String,
            base: AnalyticsBase,
            dataGenerator: IAnalyticsDataGenerator
        ): AnalyticsClient {
            // The application context is kept, so the client holds no activity; if it is not an
            // Application, no pause flushes are registered.
            val client = AnalyticsClient(context.applicationContext, moduleName, base, dataGenerator)
            (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(
                object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityPaused(activity: Activity) {
                        // Every create call registers its own callbacks, so each client flushes on
                        // each pause.
                        if (!base.isActivityIgnored(activity)) client.flush()
                    }

                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                    override fun onActivityStarted(activity: Activity) {}
                    override fun onActivityResumed(activity: Activity) {}
                    override fun onActivityStopped(activity: Activity) {}
                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                    override fun onActivityDestroyed(activity: Activity) {}
                })
            return client
        }
    }
}
