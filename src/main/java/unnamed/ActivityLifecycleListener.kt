/*
 * Counts live and started activities through the application lifecycle callbacks and keeps
 * ActivityTracker's shared map in step with them. createdCount rises in onActivityCreated and
 * falls in onActivityDestroyed, which also add and remove the map entry. startedCount rises on
 * start and falls on stop, and only the first start and the last stop are logged. Both counters
 * are Ref.IntRef boxes created in ActivityTracker.init.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlin.jvm.internal.Ref

internal class ActivityLifecycleListener(
    val createdCount: Ref.IntRef,
    val startedCount: Ref.IntRef
) :Application.ActivityLifecycleCallbacks{
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {

        // Checked before the increment, so this logs only on the 0 to 1 step.
        if(startedCount.element == 0){
            log("listActivity to start ")
        }
        startedCount.element++
    }
    override fun onActivityDestroyed(activity: Activity) {
        createdCount.element--
        log("listActivity onActivityDestroyed ${createdCount.element}")
        // Uses the same toString() key as onActivityCreated, so the entry added there is the one
        // removed.
        ActivityTracker.activities.remove(activity.toString())

    }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Logs the count before this activity is added.
        log("listActivity to onActivityCreated ${createdCount.element}")
        createdCount.element++
        ActivityTracker.activities[activity.toString()]=activity

    }


    override fun onActivityStopped(activity: Activity) {
        log("listActivity.size =${ActivityTracker.activities.size}")
        // Decremented before the check, so the log below fires only on the 1 to 0 step.
        startedCount.element--
        if(startedCount.element==0){
            log("listActivity to destroy")
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

}
