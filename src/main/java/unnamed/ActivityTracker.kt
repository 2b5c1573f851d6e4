/*
 * Keeps a process-wide map of activities keyed by toString(). ActivityLifecycleListener fills and
 * empties the map, but only after init has registered it with the application.
 */
package unnamed

import android.app.Activity
import com.bridenia.cash.credit.okash.nigeria.OKashApplication
import kotlin.jvm.internal.Ref

object ActivityTracker {
    val activities = HashMap<String, Activity>()
    /**
     * check current activity open
     */
    fun isActivityOpen(clazz: String?): Boolean {
        // A null name returns false. Otherwise each tracked activity's fully qualified class name
        // is compared, not its simple name.
        clazz?.let {
            activities.values.forEach { activity->
                if (activity.javaClass.name == it) return true
            }
        }
        return false
    }
    fun init(opayApp: OKashApplication) {
        // Starts from an empty map and fresh zeroed counters.
        activities.clear()
        val startedCount = Ref.IntRef()
        val createdCount = Ref.IntRef()
        opayApp.registerActivityLifecycleCallbacks(ActivityLifecycleListener(createdCount, startedCount))
    }
}
